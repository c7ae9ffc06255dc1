/*
 * Checks the monitoring profile, emergency contact and questionnaire pages against a stub server.
 * Each test seeds the account JSON or the stub store, opens a page by route or by provider, and
 * acts on it. It then inspects what the page shows, or the stub server's request log and stores. A
 * save is judged by slicing the log from the size it had just before the tap, so only requests
 * caused by that tap count. The runner and account come from signedIn, which runs before every
 * test.
 */
package com.meldavel.module_pay_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldavel.gravidaedition.AppRunner;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.my.Screens;
import com.meldavel.module_pay_service.ui.LinkmanActivity;
import com.meldavel.module_pay_service.ui.MonitorInfoActivity;
import com.meldavel.module_pay_service.ui.QuestionnaireActivity;
import com.meldavel.module_pay_service.ui.QuestionnaireListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

/** The monitoring profile, the emergency contacts, the safety assessments and the web questionnaire. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClockScroller.class)
public class ProfileTest {
    private AppRunner runner;
    private JsonObject account;

    @Before
    public void signedIn() {
        runner = PayScreens.app();
        account = PayScreens.signedIn();
    }

    @Test
    public void theMonitoringProfileShowsWhatTheServerKeepsAndSavesIt() {
        String[][] info = {{"idCard", "11010519491231002X"}, {"nation", "中国"}, {"ethnic", "汉族"}, {"culture", "本科"},
                {"location", "北京市 北京市 东城区"}, {"locationCode", "110101"}, {"address", "1号"}};
        // Each pair is put on the account JSON under an info_ prefix before the page loads, and
        // the page is later expected to show the idCard value.
        for (String[] kv : info) account.addProperty("info_" + kv[0], kv[1]);
        // The page is opened through an ARouter postcard so that the fromSetting extra travels
        // with the route.
        Activity profile = PayScreens.open(runner, com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/pay_service/monitor_info_activity").withBoolean("fromSetting", true));
        assertTrue(profile instanceof MonitorInfoActivity);
        assertTrue(Screens.shows(profile, "Lin Mia"));
        assertTrue(Screens.shows(profile, "11010519491231002X"));

        // Log entries before this index come from loading the page, so only entries after it can
        // come from the save tap.
        int before = StubServer.store().log().size();
        PayScreens.click(runner, Screens.find(profile.getWindow().getDecorView(), "保存"));
        // A match needs both the endpoint and 200 in the same log line, so a save the server
        // rejects fails the test.
        assertTrue(StubServer.store().log().subList(before, StubServer.store().log().size()).stream()
                .anyMatch(l -> l.contains("POST /rest/gravida/monitor-info") && l.contains("200")));
    }

    @Test
    public void emergencyContactsAreLoadedAndSavedBack() {
        JsonArray contacts = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("name", "Lin Tao");
        c.addProperty("mobilePhone", "13800138000");
        c.addProperty("relation", "丈夫");
        contacts.add(c);
        // One contact with a name, phone and relation is placed on the account before the page
        // asks for its contacts.
        account.add("contacts", contacts);
        Activity linkman = PayScreens.open(runner, "/pay_service/linkman_activity");
        assertTrue(linkman instanceof LinkmanActivity);
        assertTrue(Screens.shows(linkman, "Lin Tao"));

        int before = StubServer.store().log().size();
        PayScreens.click(runner, linkman.findViewById(R.id.btn_submit));
        assertTrue(StubServer.store().log().subList(before, StubServer.store().log().size()).stream()
                .anyMatch(l -> l.contains("POST /rest/emergency/contact") && l.contains("200")));
    }

    @Test
    public void contactsWithoutANameAreNotSaved() {
        // No contacts are seeded, so the first contact's name is empty when submit is tapped.
        Activity linkman = PayScreens.open(runner, "/pay_service/linkman_activity");
        int before = StubServer.store().log().size();
        PayScreens.click(runner, linkman.findViewById(R.id.btn_submit));
        assertTrue(Screens.shows(linkman, "紧急联系方式1姓名不能为空"));
        // With noneMatch over the slice, the test proves that validation stopped the request
        // before it was sent, rather than the server refusing it.
        assertTrue(StubServer.store().log().subList(before, StubServer.store().log().size()).stream()
                .noneMatch(l -> l.contains("POST /rest/emergency/contact")));
    }

    /** A tap on submit or a row before the contacts have loaded is ignored, as the add and delete buttons ignore theirs. */
    @Test
    public void submitBeforeTheContactsLoadIsIgnored() {
        // created, with the contacts asked for and their answer not yet taken in
        org.robolectric.android.controller.ActivityController<LinkmanActivity> page =
                org.robolectric.Robolectric.buildActivity(LinkmanActivity.class).create();
        int before = StubServer.store().log().size();
        // performClick is called directly instead of through PayScreens.click, so both taps land
        // before any settling can deliver the contacts.
        page.get().findViewById(R.id.btn_submit).performClick();
        page.get().findViewById(R.id.rl_linkmanName).performClick();
        // Settling after the taps lets any request they queued reach the stub log before the log
        // is checked.
        Screens.settle(runner);
        assertTrue(StubServer.store().log().subList(before, StubServer.store().log().size()).stream()
                .noneMatch(l -> l.contains("POST /rest/emergency/contact")));
        // The controller is destroyed here because it was built directly rather than opened
        // through the runner.
        page.destroy();
    }

    /** Each row of the form opens the dialog that takes its value: name, then relation, then phone. */
    @Test
    public void aContactTypedIntoTheFormIsSaved() {
        // the relation wheel lists the server's dictionary, which the app fetches after sign-in
        com.meldavel.library.util.dic.DicRepository.getInstance().updateDic();
        // Lets the dictionary fetch finish so the relation wheel has entries before the page
        // opens.
        Screens.settle(runner);
        Activity linkman = PayScreens.open(runner, "/pay_service/linkman_activity");
        PayScreens.click(runner, linkman.findViewById(R.id.rl_linkmanName));
        // Each answer closes one dialog, and the next row's dialog opens in turn. Passing null at
        // the relation step submits whatever the wheel already shows.
        answer(linkman, "Lin Tao");
        answer(linkman, null);
        answer(linkman, "13800138000");
        // the typed values show in the rows that took them
        assertTrue(Screens.find(linkman.findViewById(R.id.rl_linkmanName), "Lin Tao") != null);
        assertTrue(Screens.find(linkman.findViewById(R.id.rl_linkmanPhone), "13800138000") != null);

        int before = StubServer.store().log().size();
        PayScreens.click(runner, linkman.findViewById(R.id.btn_submit));
        assertTrue(StubServer.store().log().subList(before, StubServer.store().log().size()).stream()
                .anyMatch(l -> l.contains("POST /rest/emergency/contact") && l.contains("200")));
    }

    /** Types into the dialog the page shows (a wheel keeps its choice) and taps its done button. */
    private void answer(Activity page, String text) {
        java.util.List<androidx.fragment.app.Fragment> shown = ((androidx.fragment.app.FragmentActivity) page)
                .getSupportFragmentManager().getFragments();
        // The newest fragment is taken as the open dialog, which is the one the previous done tap
        // led to.
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) shown.get(shown.size() - 1)).getDialog();
        if (text != null) {
            ((android.widget.EditText) dialog.findViewById(R.id.et_input)).setText(text);
        }
        PayScreens.click(runner, dialog.findViewById(R.id.btn_done));
        // One second of app time passes after done, so the page can take the value and show the
        // next dialog before the next call.
        runner.run(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void theQuestionnaireProviderOpensTheServersPageAndSavesItsAnswer() throws Exception {
        // The provider is launched from whatever page is on top. Only the questionnaire page it
        // starts is checked.
        ProviderLocator.getInstance().getStartQuestionnaireProvider().launch(runner.top(), null, 0, "1", null);
        Screens.settle(runner);
        Activity page = runner.top();
        assertTrue(page instanceof QuestionnaireActivity);
        WebView web = page.findViewById(R.id.web_view);
        // The expected URL is built from the configured base URL, so it follows any change to the
        // server config.
        assertEquals(ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/questionnaire.html", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // The bridge's class is unknown to the test, so its method is looked up by name.
        // setAccessible lets invoke work even when the declaring class is not public.
        Method answer = bridge.getClass().getMethod("nvGetAnswer", String.class);
        answer.setAccessible(true);
        // The JSON string is passed the way the page's script would pass it. Its state 1 is
        // expected back as gravidaState "1", and its answer string is expected unchanged.
        answer.invoke(bridge, "{\"answer\":\"[1,2,3]\",\"state\":1,\"dueDate\":\"2030-01-01\",\"weight\":52}");
        Screens.settle(runner);
        // The first stored assessment for this account's id is the one checked.
        JsonObject saved = StubServer.store().first("assessments",
                a -> a.get("gravidaId").getAsInt() == account.get("id").getAsInt());
        assertEquals("[1,2,3]", saved.get("answer").getAsString());
        assertEquals("1", saved.get("gravidaState").getAsString());
    }

    @Test
    public void aPictureOfTheQuestionnaireThatCannotBeFetchedLeavesThePageInPlace() {
        ProviderLocator.getInstance().getStartQuestionnaireProvider().launch(runner.top(), null, 0, "1", null);
        Screens.settle(runner);
        WebView web = runner.top().findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();

        // a picture on the page whose host is not found; the page itself has loaded
        WebResourceRequest picture = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://pictures.invalid/a.png"); }
            // Returning false here marks the failure as belonging to a sub-resource, not to the
            // page itself.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError hostNotFound = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // The error is delivered straight to the page's WebViewClient, as the WebView does on a
        // failed load.
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, hostNotFound);
        Screens.settle(runner);
        // The last loaded URL must be unchanged, which shows that no error page or reload followed
        // the failure.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void savedAssessmentsAreListedWithTheirRisk() {
        JsonObject a = new JsonObject();
        a.addProperty("gravidaId", account.get("id").getAsInt());
        a.addProperty("answer", "[1]");
        a.addProperty("gravidaState", "2");
        a.addProperty("dueDate", "2030-01-01");
        a.addProperty("lastModifyTime", "2024-01-01 10:00:00");
        // The record goes straight into the stub store, so the list page reads it as server data.
        StubServer.store().insert("assessments", a);
        Activity list = PayScreens.open(runner, "/pay_service/questionnaire_activity");
        assertTrue(list instanceof QuestionnaireListActivity);
        // The list must render the stored gravidaState "2" as this risk text.
        assertTrue(Screens.shows(list, "评估结果 : 高危风险孕妇"));
    }
}
