/*
 * Robolectric tests of what follows login. In the first test a new account goes through the
 * problem-type, sex and age screens, each started from the intent the previous one fired, until
 * MainActivity; the choices are checked on the server row, in Config and in PreferencesUtil. In
 * the second, sessions are expired on the server, which makes the main screen send the user back
 * to LoginActivity with the uid gone.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.app.Config;
import com.cytaren.app.main.view.a.LoginActivity;
import com.cytaren.app.main.view.a.LoginUserSexActivity;
import com.cytaren.app.main.view.a.LoginUserTypeActivity;
import com.cytaren.app.main.view.a.LoginUserYearActivity;
import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.utils.PreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A new user's onboarding ending in MainActivity; an expired session sends the user to log in again. */
public class OnboardingTest extends AppTest {

    @Test
    public void newUserPicksTypesSexAndAgeThenReachesMain() {
        int uid = login("13900002222");
        LoginUserTypeActivity types = start(LoginUserTypeActivity.class, new Intent());
        RecyclerView list = types.findViewById(R.id.rc_login_user_type);
        // Seven problem types are awaited, with row 1 laid out so that it can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 7 && list.findViewHolderForAdapterPosition(1) != null);
        // Submitting with no type chosen is refused with a toast.
        click(types, R.id.bt_user_type_submit);
        assertEquals("请先选择你遇到的问题类型", lastToast());
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(types, R.id.bt_user_type_submit);
        // Choosing the row at position 1 stores type "2" in Config; the server row's tabs field
        // holds the same "2" later.
        assertEquals("2", Config.INSTANCE.getLOGIN_USER_TYPES());

        LoginUserSexActivity sex = start(LoginUserSexActivity.class, nextStarted(types));
        click(sex, R.id.iv_user_login_sex_boy);
        LoginUserYearActivity year = start(LoginUserYearActivity.class, nextStarted(sex));
        // The age step is skipped, yet the flow still reaches MainActivity.
        click(year, R.id.tv_jump_to_next);
        assertEquals(MainActivity.class.getName(), nextStarted(year).getComponent().getClassName());
        JsonObject user = server.rows("users", "id", uid).get(0);
        // register 0 on the server and 0 under USER_IS_REGISTER, read with a default of 1, show
        // the registration was saved in both places.
        assertEquals(0, user.get("register").getAsInt());
        assertEquals("2", user.get("tabs").getAsString());
        assertEquals(0, PreferencesUtil.INSTANCE.getInt(Config.INSTANCE.getUSER_IS_REGISTER(), 1));
    }

    @Test
    public void expiredSessionSendsTheUserToLoginAgain() {
        login("13900003333");
        // Every session on the server is expired after login, so the main screen's first request
        // is refused.
        server.expireSessions();
        MainActivity main = start(MainActivity.class, new Intent());
        Intent again = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("您的账号身份验证已过期，请重新登录", again.getStringExtra("loginAgain"));
        // Reading -1 with a default of -1 shows that no uid remains stored.
        assertEquals(-1, PreferencesUtil.INSTANCE.getInt("UID", -1));
    }
}
