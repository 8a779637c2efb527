/*
 * Drives sign-in end to end: from the user page's not-logged-in area into Activity_Login and its
 * FragmentLogin, through the agreement link, the code button's countdown, a refused wrong code and
 * an accepted right code, and back to the user page. The real code is read from AppHost.server, so
 * the test knows which code the backend will accept. AppHost.device() runs before any page is
 * built.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.ui.Activity_Login;
import com.evmetec.wxhfds.ui.Activity_Mine;
import com.evmetec.wxhfds.ui.H5Activity;
import com.evmetec.wxhfds.ui.fragment.FragmentLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void userPageOpensLoginCodeCountsDownWrongCodeRefusedRightCodeBinds() throws Exception {
        AppHost.device();
        ActivityController<Activity_Mine> mine = UserPagesTest.userPage();
        View notLogin = mine.get().findViewById(R.id.ll_notlogin);
        assertEquals(View.VISIBLE, notLogin.getVisibility());
        notLogin.performClick();
        // The click only records an intent; AppHost.start builds the login activity from it, and
        // the fragment is then looked up in its container.
        Activity_Login host = AppHost.start(AppHost.nextIntent());
        FragmentLogin login = (FragmentLogin) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        login.agreementButton.performClick();
        Intent page = AppHost.nextIntent();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/h5/user_protocol.html", page.getStringExtra("url"));

        String mobile = "13800000000";
        ((EditText) login.rootView.findViewById(R.id.mobile)).setText(mobile);
        login.getCodeButton.performClick();
        // The button shows 60 once the code request succeeds, and it takes no clicks for the whole
        // countdown.
        assertTrue(AppHost.idleUntil(() -> "60".equals(login.getCodeButton.getText().toString())));
        assertEquals("获取验证码成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.getCodeButton.isClickable());
        // One second of main-looper time takes the count from 60 to 59; sixty more run it past
        // zero, so the button shows the resend label and takes clicks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", login.getCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", login.getCodeButton.getText().toString());
        assertTrue(login.getCodeButton.isClickable());

        String code = AppHost.server.code(mobile);
        EditText codeInput = login.rootView.findViewById(R.id.code);
        codeInput.setText(code);
        login.loginButton.performClick();
        // With the agreement box unchecked even the right code is refused, so the agreement check
        // comes before any code check.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        login.agreementCheckBox.setChecked(true);
        // Picks a code that surely differs from the real one: 000000, or 111111 when 000000 is the
        // real code.
        codeInput.setText("000000".equals(code) ? "111111" : "000000");
        login.loginButton.performClick();
        assertTrue(UserPagesTest.toast("验证码错误"));
        // The login button is disabled during the request and enabled again after the refusal, and
        // the activity must stay open.
        assertTrue(AppHost.idleUntil(login.loginButton::isEnabled));
        assertFalse(host.isFinishing());

        codeInput.setText(code);
        login.loginButton.performClick();
        // A successful login both finishes the host and sends the app's login broadcast.
        assertTrue(AppHost.idleUntil(host::isFinishing));
        assertTrue(shadowOf(BaseApplication.instance).getBroadcastIntents().stream()
                .anyMatch(i -> "com.shdubai.wxhfds.login".equals(i.getAction())));
        // Pausing and resuming the user page makes it load the user again, which hides the
        // not-logged-in area.
        mine.pause().resume();
        assertTrue(AppHost.idleUntil(() -> notLogin.getVisibility() == View.GONE));
    }
}
