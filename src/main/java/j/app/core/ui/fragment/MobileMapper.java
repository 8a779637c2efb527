/*
 * A stateless singleton RxJava Function. It calls FragmentLogin.mapCodeResponse on a
 * VOMobileResponse for its side effects, then passes the same object on unchanged, so it can sit
 * in a map step.
 */
package j.app.core.ui.fragment;

import com.evmetec.wxhfds.VOModel.VOMobileResponse;
import com.evmetec.wxhfds.ui.fragment.FragmentLogin;

import io.reactivex.functions.Function;

public final class MobileMapper implements Function<VOMobileResponse, VOMobileResponse> {
    public static final MobileMapper INSTANCE = new MobileMapper();

    private MobileMapper() {
    }

    @Override
    public final VOMobileResponse apply(VOMobileResponse it) throws Exception {
        // An exception thrown by mapCodeResponse leaves apply, and in a map step RxJava delivers
        // it as onError.
        FragmentLogin.mapCodeResponse(it);
        return it;
    }

}
