/*
 * Builds the PBL case-list page as a bare RecyclerView inflated from the shared list layout, with
 * an adapter fed PBLTrainer's static case list.
 */
package com.zenvolia.cubegym;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The PBL case list: a card per case in the current set.
 */
public class PBLListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_case_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The list object held by the field right now is passed; a new list assigned to
        // PBLTrainer.currentCases later is not seen by this adapter.
        list.setAdapter(new PBLListAdapter(PBLTrainer.currentCases, list.getContext()));
        return list;
    }
}
