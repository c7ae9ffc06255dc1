/*
 * Lazily created singleton that makes the DicContract calls through RxHttp with an
 * AuthErrorHttpCallback. updateDic requests dictionary data for the version AppConfig holds, then
 * runs processAreaResult on an IO thread so that empty area levels get placeholder entries. It
 * then copies seven sections of the data into AppConfig. login posts a phone number and an
 * encrypted password, then stores the returned token in UserStorage.
 */
package com.meldavel.library.util.dic;

import com.meldavel.library.http.RxHttp;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.dic.DicInfo;
import com.meldavel.storage.dic.KeyValueDic;
import com.meldavel.user.AppConfig;
import com.meldavel.user.UserStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DicRepository {
    private DicContract apiService;

    private DicRepository() {
        if (apiService == null) {
            apiService = RetrofitManager.getSecondaryRetrofit().create(DicContract.class);
        }
    }

    public static DicRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first getInstance call, and JVM class initialization runs that construction once even across
     * threads.
     */
    public static class InstanceHolder {
        static final DicRepository INSTANCE = new DicRepository();
    }

    /**
     * 检查AppConfig里的Dic数据版本和后台同步
     */
    public void updateDic() {
        // The map step runs before the callback sees the result, and subscribeOn puts both the
        // request and the area padding on an IO scheduler thread.
        RxHttp.subscribe(apiService.checkUpdate(AppConfig.getDicVersion(0))
                        .map(DicRepository::processAreaResult)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                new AuthErrorHttpCallback<HttpResult<DicInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<DicInfo> t) {
                        saveDicInfo(t);
                    }

                    // Expects getData() to be non-null; each section, including the version,
                    // replaces the value AppConfig held.
                    void saveDicInfo(HttpResult<DicInfo> t) {
                        AppConfig.setArea(t.getData().getArea());
                        AppConfig.setCulture(t.getData().getCulture());
                        AppConfig.setNation(t.getData().getNation());
                        AppConfig.setReason(t.getData().getReason());
                        AppConfig.setRelation(t.getData().getRelation());
                        AppConfig.setVersion(t.getData().getVersion());
                        AppConfig.setEthnic(t.getData().getEthnic());
                    }
                });
    }

    /**
     * 获得区域数据处理，遍历所有的区域，当省市区出现空值的时候，加入空数据对象
     */
    public static HttpResult<DicInfo> processAreaResult(HttpResult<DicInfo> result) {
        // Padding is applied only when the result reports success and has both data and an area
        // section; otherwise the same object is returned untouched.
        if (result.isSucceedful() && result.getData() != null && result.getData().getArea() != null) {
            List<KeyValueDic> areaList = fillEmptyChildren(result.getData().getArea().getContent());
            result.getData().getArea().setContent(areaList);
        }
        return result;
    }

    /**
     * 填充区域里面的空子分项
     */
    public static List<KeyValueDic> fillEmptyChildren(List<KeyValueDic> srcList) {
        // Pads a two-level area tree in place and returns the same list. A top-level entry with a
        // null or empty sub-list gets a single placeholder child whose value is "-1" and whose
        // text is empty. Example: in a province with cities [A, B], where A has no districts and B
        // has two, only A receives the placeholder. A null srcList throws NullPointerException at
        // size().
        for (int i = 0; i < srcList.size(); i++) {
            if (srcList.get(i).getSubData() == null || srcList.get(i).getSubData().size() == 0) {
                List<KeyValueDic> emptyList = new ArrayList<>();
                KeyValueDic empty = new KeyValueDic();
                empty.setValue("-1");
                empty.setText("");
                emptyList.add(empty);
                srcList.get(i).setChildren(emptyList);
            }
            for (int j = 0; j < srcList.get(i).getSubData().size(); j++) {
                // A second-level entry is padded the same way when its sub-list is null or empty,
                // or when its own value is the placeholder value "-1".
                if (srcList.get(i).getSubData().get(j).getSubData() == null || srcList.get(i).getSubData().get(j).getSubData().size() == 0 || "-1".equals(srcList.get(i).getSubData().get(j).getValue())) {
                    List<KeyValueDic> emptyList = new ArrayList<>();
                    KeyValueDic empty = new KeyValueDic();
                    empty.setValue("-1");
                    empty.setText("");
                    emptyList.add(empty);
                    srcList.get(i).getSubData().get(j).setChildren(emptyList);
                }
            }
        }
        return srcList;
    }

    public void login(){
        Map<String,String> map = new HashMap();
        map.put("mobilePhone","10000000000");
        map.put("password", CipherUtils.encrypt("YOUR_PASSWORD"));
        // Sends the phone number and the CipherUtils-encrypted password as form fields on an IO
        // thread; failures go to AuthErrorHttpCallback's own handling.
        RxHttp.subscribe(apiService.login(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                new AuthErrorHttpCallback<HttpResult<Map<String, Object>>>(){
                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> mapHttpResult) {
                        saveToken(mapHttpResult);
                    }

                    void saveToken(HttpResult<Map<String, Object>> t){
                        // The "token" entry is cast to String, so a non-string value throws
                        // ClassCastException and a missing entry passes null.
                        UserStorage.setToken((String) t.getData().get("token"));
                    }
                });
    }
}
