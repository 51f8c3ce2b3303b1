/*
 * Drives the first-launch and login screens through the shared AppTest helpers against the test
 * backend. It checks the preference flags the app writes, the rows the server records and the
 * intents each screen starts. Each test launches only the screen it needs, and the code and page
 * checks read back what the server actually sent.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytaren.app.app.Config;
import com.cytaren.app.main.view.a.LoginActivity;
import com.cytaren.app.main.view.a.LoginMobileActivity;
import com.cytaren.app.main.view.a.LoginUserTypeActivity;
import com.cytaren.app.main.view.a.SplashActivity;
import com.cytaren.app.main.view.a.WebActivity;
import com.cytaren.app.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The agreement, the one-key fallback, SMS login, the agreement pages, the admin number. */
public class StartAndLoginTest extends AppTest {
    /**
     * An 11-digit number that is treated as valid. The 7-digit "1390000" typed elsewhere serves as
     * the invalid case.
     */
    private static final String MOBILE = "13900001111";

    /**
     * The intent carries the same action and category the home screen uses, so the splash goes
     * through its normal launcher path.
     */
    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return start(SplashActivity.class, launcher);
    }

    private static void clickInAgreement(SplashActivity splash, int id) {
        // The agreement dialog is found by the fragment tag "tag". If it is null, the agreement
        // was never shown and the test fails here.
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("tag");
        assertNotNull(dialog);
        click(dialog.requireView().findViewById(id));
    }

    @Test
    public void acceptingTheAgreementReportsTheInstallAndOpensLogin() {
        SplashActivity splash = launch();
        clickInAgreement(splash, R.id.btn_user_rule_ok);
        // No carrier answers the one-key login here, so the app falls back to SMS login.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The default of true means a missing key counts as "agreement still to show". Reading
        // false therefore proves that accepting wrote the flag.
        assertFalse(PreferencesUtil.INSTANCE.getBoolean(Config.INSTANCE.getINSTALL_FIRST_RULE_DIALOG(), true));
        // Each kind must have exactly one row, so a duplicate install or activation report also
        // fails this check.
        waitFor(() -> server.rows("reports", "kind", "userInstall").size() == 1
                && server.rows("reports", "kind", "mobileActive").size() == 1);
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        SplashActivity splash = launch();
        clickInAgreement(splash, R.id.btn_user_rule_no);
        assertTrue(splash.isFinishing());
        // Declining leaves the flag unset, so the agreement appears again on the next launch.
        assertTrue(PreferencesUtil.INSTANCE.getBoolean(Config.INSTANCE.getINSTALL_FIRST_RULE_DIALOG(), true));
        // recreate() tears the activity down and rebuilds it. The dialog must come back through
        // the fragment manager under the same tag, and its No button must still close the app.
        SplashActivity turned = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .setup().recreate().get();   // the device turned while the agreement shows
        clickInAgreement(turned, R.id.btn_user_rule_no);
        assertTrue(turned.isFinishing());
    }

    @Test
    public void oneKeyLoginFallsBackToSmsLogin() {
        // Storing false marks the agreement as already accepted, so the splash goes straight on to
        // login.
        PreferencesUtil.INSTANCE.saveValue(Config.INSTANCE.getINSTALL_FIRST_RULE_DIALOG(), false);
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void smsLoginSendsACodeAndLogsANewUserIn() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_mobile, "1390000");
        // With only seven digits typed, Next stays disabled.
        assertFalse(login.findViewById(R.id.login_btn_next).isEnabled());
        type(login, R.id.login_mobile, MOBILE);
        click(login, R.id.login_btn_next);
        // Until the agreement box is ticked, Next only shows this toast and starts no screen.
        assertEquals("请先阅读并同意律师侠法律咨询协议", lastToast());
        click(login, R.id.btn_user_xieyi);
        click(login, R.id.login_btn_next);
        Intent codeScreen = nextStarted(login);
        assertEquals(MOBILE, codeScreen.getStringExtra("Mobile"));

        LoginMobileActivity code = start(LoginMobileActivity.class, codeScreen);
        // Picks a code that cannot match the one sent: "0000", or "1111" when the server happened
        // to send "0000". Typing the code is enough to submit it.
        type(code, R.id.login_code, "0000".equals(server.lastSmsCode(MOBILE)) ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(lastToast()));
        type(code, R.id.login_code, server.lastSmsCode(MOBILE));
        // A new number must go through onboarding first.
        assertEquals(LoginUserTypeActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        // The default -1 matches no user, so a missing UID fails at get(0) below.
        int uid = PreferencesUtil.INSTANCE.getInt("UID", -1);
        assertEquals(MOBILE, server.rows("users", "id", uid).get(0).get("mobile").getAsString());
        assertFalse(PreferencesUtil.INSTANCE.getString(Config.INSTANCE.getRONG_TOKEN(), "").isEmpty());
    }

    @Test
    public void agreementPagesOpenInTheWebScreen() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_yhxy);
        Intent page = nextStarted(login);
        // The page address travels in this bundle. The test checks that the WebView loaded exactly
        // that address, and that the server serves a page containing the title.
        Bundle bundle = page.getBundleExtra("ACTIVITY_BIND_KEY");
        WebActivity web = start(WebActivity.class, page);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_top_text)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "/home/home/xiaUserlogin.html", url);
        assertEquals(url, bundle.getString("url"));
        assertTrue(get(url).contains("用户协议"));
    }

    @Test
    public void sixFastTapsRegisterTheNumberAsAdmin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_mobile, "1390000");
        // Six quick taps with a 7-digit number give the invalid-number toast instead of
        // registering it. The same taps with MOBILE must add exactly one admin row.
        for (int i = 0; i < 6; i++) click(login, R.id.textView12);
        assertEquals("请输入正确的手机号码", lastToast());
        type(login, R.id.login_mobile, MOBILE);
        for (int i = 0; i < 6; i++) click(login, R.id.textView12);
        waitFor(() -> server.rows("admins", "mobile", MOBILE).size() == 1);
    }
}
