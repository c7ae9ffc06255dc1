/*
 * Checks that AppCheckUtil.check, run for a signed-in account against the stub server, stores the
 * account's latest fetal count and the server's address dictionary. signedIn seeds both the server
 * store and local storage the way sign-in leaves them. The test then waits on both results, since
 * the check finishes after it returns.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.meldavel.library.ServerTests;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.my.AppCheckUtil;
import com.meldavel.my.bean.VersionInfoBean;
import com.meldavel.user.AppConfig;
import com.meldavel.user.UserStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app check that MainActivity runs after sign-in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppCheckTest {

    /**
     * Starts the stub server once, before any test of the class.
     */
    @BeforeClass
    public static void server() {
        StubServerRule.startNow();
    }

    /** A signed-in account as the sign-in page leaves it: the gravida row, id and token. */
    private static JsonObject signedIn(String phone) {
        // Creates the server account, saves a local gravida row with the same id, and stores that
        // id, a token the store issued and the logged-in flag.
        JsonObject account = StubServer.store().createAccount(phone, "secret123", "Mia");
        Gravida gravida = new Gravida();
        gravida.setGravidaId(account.get("id").getAsInt());
        gravida.setMobilePhone(phone);
        new GravidaDao().save(gravida);
        UserStorage.setGravidaId(gravida.getGravidaId());
        UserStorage.setToken(StubServer.store().issueToken(account));
        UserStorage.setLoginState(true);
        return account;
    }

    @Test
    public void theCheckBringsTheServersDictionariesAndTheAccountsLatestSettings() {
        JsonObject account = signedIn("13811110001");
        // Set on the server row after sign-in, so a stored count of 2 shows the check fetched it.
        account.addProperty("fetalQuantity", 2);

        // Every listener callback is left empty; only what the check stores is asserted.
        new AppCheckUtil().check(RuntimeEnvironment.getApplication(), new AppCheckUtil.IAppCheckListener() {
            public void remindNotify(int type, String title, String content) {
            }

            public void upgrade(VersionInfoBean data) {
            }

            public void changeIcon(String icon) {
            }

            public void showPasswordDialog() {
            }

            public void unAvailableNetwork() {
            }
        });
        // Waits for both the count and the dictionary, as either may arrive last.
        ServerTests.await(() -> UserStorage.getFetalNum() == 2 && AppConfig.getAddressDic() != null);

        assertEquals(2, UserStorage.getFetalNum());
        assertNotNull(AppConfig.getAddressDic());
        assertEquals("北京市", AppConfig.getAddressDic().getContent().get(0).getText());
        assertEquals(1, AppConfig.getDicVersion(0));
    }
}
