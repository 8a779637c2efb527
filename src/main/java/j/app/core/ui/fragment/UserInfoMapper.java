/*
 * A stateless singleton RxJava Function that calls Fragment_User.handleUserResponse on a
 * VOUserResponse for its side effects and returns the same object unchanged.
 */
package j.app.core.ui.fragment;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.fragment.Fragment_User;

import io.reactivex.functions.Function;

public final class UserInfoMapper implements Function<VOUserResponse, VOUserResponse> {
    public static final UserInfoMapper INSTANCE = new UserInfoMapper();

    private UserInfoMapper() {
    }

    @Override
    public final VOUserResponse apply(VOUserResponse it) throws Exception {
        // An exception thrown here leaves apply, and in a map step RxJava turns it into onError.
        Fragment_User.handleUserResponse(it);
        return it;
    }

}
