/*
 * Dialog listing language names from two parallel lists: names for display, and codes handed back
 * by position. setLanguages must be called before the dialog is first shown, because onCreate
 * reads the names then. A tap passes the matching code to the optional listener and then dismisses
 * the dialog.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnoro.iwawa.iwawavideo.adapter.LanguageAdapter;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnItemClickListener;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnValueListener;

import java.util.List;

/**
 * Lists the language names; a tapped row hands its code to the listener and closes the dialog.
 */
public class LanguageDialog extends Dialog {
    private List<String> names;
    private List<String> codes;
    private OnValueListener listener;

    public LanguageDialog(Context context) {
        super(context);
    }

    /**
     * Both lists must have the same length and order, since a row's position indexes codes.
     */
    public void setLanguages(List<String> names, List<String> codes) {
        this.names = names;
        this.codes = codes;
    }

    public void setOnValueListener(OnValueListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LanguageAdapter adapter = new LanguageAdapter(names);
        adapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a listener, a tap only closes the dialog.
                if (listener != null) {
                    listener.onValue(codes.get(position));
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }
}
