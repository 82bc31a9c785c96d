/*
 * Reuses the help-document layout for a single static page and sets its text to service_site_text.
 * The fragment keeps no state and loads nothing.
 */
package com.km.hm_cn_hm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * Service site page of Member. MemberPageAdapter counts only the identify page, so this one is
 * not shown.
 */
public class FragServiceSite extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is the same one the help pages use; only the string differs.
        View v = inflater.inflate(R.layout.frag_help_document, null);
        ((TypeTextView) v.findViewById(R.id.text)).setText(R.string.service_site_text);
        return v;
    }
}
