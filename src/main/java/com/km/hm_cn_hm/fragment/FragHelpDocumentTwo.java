/*
 * Inflates the common frag_help_document layout and sets its text view to help_text2. The fragment
 * has no state and fetches nothing.
 */
package com.km.hm_cn_hm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * Help page 2 of HelpDocumentActy, one text under the tab help_frag2.
 */
public class FragHelpDocumentTwo extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no root, so the container's layout parameters are not used for this view.
        View v = inflater.inflate(R.layout.frag_help_document, null);
        ((TypeTextView) v.findViewById(R.id.text)).setText(R.string.help_text2);
        return v;
    }
}
