/*
 * Builds the side menu: six fixed entries with labels and icons are collected in a MenuModel and
 * shown through a SeriesMenuAdapter as a vertical list. A tap is not handled here; the fragment
 * broadcasts the chosen row index, and receivers registered for MainActivity.APPVIDEOTAB decide
 * what it does.
 */
package com.pelrovo.john_cena.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovo.john_cena.Adapter.SeriesMenuAdapter;
import com.pelrovo.john_cena.MainActivity;
import com.pelrovo.john_cena.Model.MenuModel;
import com.pelrovo.john_cena.R;

public class MenuLeftFragment extends BaseFragment implements SeriesMenuAdapter.ItemClickListener {

    public TextView moreseries;
    public SeriesMenuAdapter mAdapter;
    public RecyclerView rvSeriesList;
    public LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_series_list, container, false);
        rvSeriesList = view.findViewById(R.id.rvSeriesList);

        MenuModel menuModel = new MenuModel();

        // The order of these calls fixes the index sent on tap: top 0, recent 1, favourite 2, like
        // 3, feedback 4, share 5.
        menuModel.addMenuModel(getString(R.string.top),R.mipmap.top_white);
        menuModel.addMenuModel(getString(R.string.recent),R.mipmap.recent_white);
        menuModel.addMenuModel(getString(R.string.favourite),R.mipmap.favourite_white);
        menuModel.addMenuModel(getString(R.string.like),R.mipmap.like_white);
        menuModel.addMenuModel(getString(R.string.feedback),R.mipmap.feedback);
        menuModel.addMenuModel(getString(R.string.share),R.mipmap.share_white);

        mAdapter = new SeriesMenuAdapter(menuModel.getMenuList(), getActivity());
        // The listener is set right after construction because the adapter's click handler calls
        // it directly on every tap.
        mAdapter.setClickListener(this);

        // LinearLayoutManager built with only a context lays rows out vertically.
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvSeriesList.setLayoutManager(mLayoutManager);
        rvSeriesList.setItemAnimator(new DefaultItemAnimator());
        rvSeriesList.setAdapter(mAdapter);

        return view;
    }

    public void load() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onLoad() {

    }

    // tells the main activity which menu entry was chosen
    @Override
    public void onMenuItemClick(int position) {
        // The index travels as the int extra "position" on a broadcast with action
        // MainActivity.APPVIDEOTAB, so any receiver registered for that action gets it; tapping
        // the fourth row, like, sends 3.
        Intent intent = new Intent(MainActivity.APPVIDEOTAB);
        intent.putExtra("position",position);
        getActivity().sendBroadcast(intent);
    }
}
