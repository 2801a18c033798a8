package com.eltator.gamesdk.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * Stand-in for the login SDK's dialog base with a view model: inflates the layout named by
 * getLayoutId(), with mContext and viewModel set before initView(View) runs.
 */
public abstract class AbsDialogFragmentViewController<T> extends DialogFragment {
    protected Activity mContext;
    protected T viewModel;

    public abstract T provide();

    public abstract String getLayoutId();

    public abstract void initView(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        viewModel = provide();
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    /**
     * Reports the analytics codes of a page that was built.
     */
    public void addViewInflateFinishReport(View v, String[] codes) {
        for (String code : codes) {
            LogReportUtils.getDefault().onIntervalReport(code);
        }
    }
}
