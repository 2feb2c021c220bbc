/*
 * Shows six driving-sign challenge levels in a two-column grid and opens Pic1Activity for the
 * level the user taps. Each time the fragment resumes or becomes visible, initRv rebuilds the
 * shared list. Without a stored token it uses local defaults. With a token it requests the level
 * list from the server, copies each returned level and num onto the local entries, and takes each
 * entry's unlock state from getUnLock, which reads stored progress and VIP status. Taps read level
 * and num from that same list. A missing token sends the user to a login dialog instead.
 */
package com.calverel.kemuy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hfd.common.base.BaseFragment;
import com.hfd.common.dialog.LoginDialog;
import com.hfd.common.myinterface.LoginListener;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.calverel.kemuy.R;
import com.calverel.kemuy.activity.Pic1Activity;
import com.calverel.kemuy.adapter.ChallengeAdapter;
import com.calverel.kemuy.model.ChallengeData;
import com.calverel.kemuy.model.ChallengeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 闯关
 */
public class ChallengeFragment extends BaseFragment {
    private RecyclerView rv;
    /**
     * Backing list for the grid, cleared and refilled in place on each reload. The click handler
     * indexes it by adapter position, so the list and the adapter must hold the same six entries
     * in the same order.
     */
    private List<ChallengeData> list = new ArrayList<>();
    private ChallengeAdapter cAdapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_challenge;
    }

    @Override
    protected void initView() {
        rv = fvbi(R.id.rv);
        cAdapter = new ChallengeAdapter();
        rv.setAdapter(cAdapter);
        // Two columns, so the six levels show as three rows of two.
        rv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initClick() {

        cAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The stored token is the login check; an empty token, the default when none is
                // saved, blocks entry to every level.
                if (SPUtils.getParam("token", "").toString().isEmpty()) {
                    ToastUtil.showShortToast("请先登录");
                    // Both login callbacks are empty, so a successful login does not refresh the
                    // grid by itself; the list is rebuilt on the next onResume or visibility
                    // change.
                    LoginDialog loginDialog = new LoginDialog(mContext, new LoginListener() {
                        @Override
                        public void LoginFail() {

                        }

                        @Override
                        public void LoginSuccess() {

                        }
                    });
                    loginDialog.show();
                } else {
                    Bundle bundle = new Bundle();
                    // Level and num come from the list entry, so after a server reply they hold
                    // the server values, and otherwise the local level number and 0.
                    bundle.putInt("level",list.get(position).getLevel());
                    bundle.putInt("num",list.get(position).getNum());
                    // Position picks the question type passed to Pic1Activity; for example,
                    // position 4 opens "type_7". A position outside 0 to 5 matches no case and
                    // opens nothing.
                    switch (position) {
                        case 0:
                            bundle.putString("typeString", "type_11");
                            toClass(Pic1Activity.class, bundle);
                            break;
                        case 1:
                            bundle.putString("typeString", "type_12");
                            toClass(Pic1Activity.class, bundle);

                            break;
                        case 2:
                            bundle.putString("typeString", "type_13");
                            toClass(Pic1Activity.class, bundle);
                            break;
                        case 3:
                            bundle.putString("typeString", "type_14");
                            toClass(Pic1Activity.class, bundle);
                            break;
                        case 4:
                            bundle.putString("typeString", "type_7");
                            toClass(Pic1Activity.class, bundle);
                            break;
                        case 5:
                            bundle.putString("typeString", "type_9");
                            toClass(Pic1Activity.class, bundle);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Logged-out (or empty or failed server reply) layout: only the first level is marked
     * unlocked, and every level shows level/num taken from the constants below.
     */
    private void initEmptyList() {
        list.clear();
        list.add(new ChallengeData(R.mipmap.c1, R.mipmap.icon_sig_1, "禁止标志", "严守禁标，安全出行", "第一关", true, true,1,0));
        list.add(new ChallengeData(R.mipmap.c2, R.mipmap.icon_sig_2, "交警手势", "读懂手势，交通畅行", "第二关", false, false,2,0));
        list.add(new ChallengeData(R.mipmap.c3, R.mipmap.icon_sig_3, "警告标识", "谨记警标，交通无忧", "第三关", false, false,3,0));
        list.add(new ChallengeData(R.mipmap.c4, R.mipmap.icon_sig_4, "标志/标线", "认标守线，交通有序", "第四关", false, false,4,0));
        list.add(new ChallengeData(R.mipmap.c5, R.mipmap.icon_sig_5, "速度题", "严守车速，平安出行", "第五关", false, false,5,0));
        list.add(new ChallengeData(R.mipmap.c6, R.mipmap.icon_sig_6, "仪表盘", "仪表常看，出行无忧", "第六关", false, false,6,0));
        cAdapter.setList(list);
        cAdapter.notifyDataSetChanged();
    }

    private void initRv() {

        // Logs true when a token is stored.
        LogUtils.e("ssd:" + !SPUtils.getParam("token", "").toString().isEmpty());
        if (SPUtils.getParam("token", "").toString().isEmpty()) {
            // Without a token no request is sent, and the local layout is shown straight away.
            initEmptyList();
        } else {
            Map<String, Object> params = new HashMap<>();
            // The request is identified by the app id string resource and the package name.
            params.put("appId", requireActivity().getString(R.string.APPID));
            params.put("packageName", "com.calverel.kemuy");
            HttpBuiler.getBuilder("http://levels.example/yg-api/validate/level/list", params)
                    .build().execute(new GenericsCallback<ChallengeResult>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request falls back to the same layout a logged-out user
                            // sees.
                            initEmptyList();
                            // dissmiss() is called on both the error path and the response path.
                            dissmiss();
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onResponse(ChallengeResult response, int id) {
                            ConvertUtil<List<ChallengeData>> convertUtil = new ConvertUtil<>(mContext);
                            // ConvertUtil turns the response into the level list; a null or empty
                            // result falls back to the local layout below, just as an error does.
                            List<ChallengeData> listTemp = convertUtil.convert(response);
                            if (listTemp != null && listTemp.size() != 0) {
                                list.clear();
                                // getUnLock is called in level order from 1 to 6; its first call
                                // may write the stored progress, which the later calls then read.
                                list.add(new ChallengeData(R.mipmap.c1, R.mipmap.icon_sig_1, "禁止标志", "严守禁标，安全出行", "第一关", true, getUnLock(1),1,0));
                                list.add(new ChallengeData(R.mipmap.c2, R.mipmap.icon_sig_2, "交警手势", "读懂手势，交通畅行", "第二关", false, getUnLock(2),2,0));
                                list.add(new ChallengeData(R.mipmap.c3, R.mipmap.icon_sig_3, "警告标识", "谨记警标，交通无忧", "第三关", false, getUnLock(3),3,0));
                                list.add(new ChallengeData(R.mipmap.c4, R.mipmap.icon_sig_4, "标志/标线", "认标守线，交通有序", "第四关", false, getUnLock(4),4,0));
                                list.add(new ChallengeData(R.mipmap.c5, R.mipmap.icon_sig_5, "速度题", "严守车速，平安出行", "第五关", false, getUnLock(5),5,0));
                                list.add(new ChallengeData(R.mipmap.c6, R.mipmap.icon_sig_6, "仪表盘", "仪表常看，出行无忧", "第六关", false, getUnLock(6),6,0));
                             // Each entry the server lists takes its level and num; entries past a
                             // short reply keep the local level and num 0.
                             for(int i = 0; i < list.size() && i < listTemp.size(); i++){
                                    list.get(i).setLevel(listTemp.get(i).getLevel());
                                    list.get(i).setNum(listTemp.get(i).getNum());
                             }

                                cAdapter.setList(list);
                                cAdapter.notifyDataSetChanged();
                            } else {
                                initEmptyList();
                            }
                            dissmiss();
                        }
                    });
        }
    }

    /**
     * A level is unlocked when the stored "guan" progress is at least that level, or the user is VIP.
     * Example: guan = 3 unlocks levels 1 to 3 and locks 4 to 6.
     */
    private boolean getUnLock(int level) {
        // Stored progress, 0 when nothing has been saved yet.
        int cur = com.blankj.utilcode.util.SPUtils.getInstance().getInt("guan", 0);
        Log.e("jy", "cur:" + cur + ",level:" + level);
        // With no progress saved, the first call stores 1 and reports its level unlocked. Because
        // initRv asks for level 1 first, a fresh install ends with guan = 1 and level 1 open,
        // while levels 2 to 6 open only for a VIP.
        if (cur == 0) {
            com.blankj.utilcode.util.SPUtils.getInstance().put("guan", 1);
            return true;
        }

        // The VIP flag unlocks every level, whatever the stored progress.
        if ((Boolean) SPUtils.getParam("isVip", false)) {
            return true;
        }

        if (cur >= level) {
            return true;
        }

        return false;


    }

    // 根据关数获取进度
    private int getProgress(int level) {
        // Reads the per-level key, for example "progress_3" for level 3, and returns 0 when it is
        // absent.
        return (Integer) SPUtils.getParam("progress_" + level, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up stored progress and login state saved elsewhere. The
        // list is cleared before it is refilled, so repeated reloads never duplicate entries.
        initRv();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible also reloads, so together with onResume, initRv can run more than
            // once for a single appearance.
            initRv();
        }
    }
}
