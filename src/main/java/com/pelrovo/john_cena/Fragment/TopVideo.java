/*
 * Copies the app's loaded videos into list, setting each one's favourite and liked flags from the
 * database, and hands that same list object to a RecyclerView adapter. The list is refilled in
 * place, so the adapter keeps pointing at it. A row tap stores its position, and next() chooses
 * the route. If an interstitial is loaded, it registers breciver for the screen action and shows
 * the ad, and the receiver opens the screen. Otherwise it opens the screen at once. Subclasses
 * change index, screen, nextScreen and loadList to reuse the rest.
 */
package com.pelrovo.john_cena.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelrovo.john_cena.Adapter.MyRecyclerViewAdapter;
import com.pelrovo.john_cena.App;
import com.pelrovo.john_cena.L;
import com.pelrovo.john_cena.Model.VideoModel;
import com.pelrovo.john_cena.R;
import com.pelrovo.john_cena.video_preview;

import java.util.ArrayList;

/**
 * Shows the videos the app loaded from the video service, with each one's favourite and liked
 * state from the database; filled in onCreateView and refilled in onLoad. A tap opens the preview.
 */
public class TopVideo extends BaseFragment implements MyRecyclerViewAdapter.ItemClickListener {

    public MyRecyclerViewAdapter adapter;
    /**
     * Filled and cleared in place and never reassigned, because the adapter built in onCreateView
     * was given this object.
     */
    public ArrayList<VideoModel> list = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProgressBar pbLoading;
    /**
     * Row of the last tap; openVideo reads it later, which can be after the ad's broadcast
     * arrives.
     */
    int position;
    // the ad rule's index and broadcast, and the screen a tap opens
    int index = 2;
    String screen = App.SCREEN2;
    Class<?> nextScreen = video_preview.class;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        recyclerView = view.findViewById(R.id.rvNumbers);
        pbLoading = view.findViewById(R.id.pbLoading);

        // Filling runs before the adapter is built, so the adapter starts with the whole list.
        loadList();
        recyclerView.setHasFixedSize(true);

        adapter = new MyRecyclerViewAdapter(getActivity(), list);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        // The list has already loaded on this thread by here, so the spinner is hidden straight
        // away.
        pbLoading.setVisibility(View.GONE);

        SwipeRefreshLayout mySwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off; the list is only refilled through onLoad.
        mySwipeRefreshLayout.setEnabled(false);

        return view;
    }

    /**
     * Appends to list without clearing it. The flags are set on the App list's own VideoModel
     * objects, so App.getInstance().list sees them too.
     */
    void loadList() {
        for (VideoModel video : App.getInstance().list) {
            video.isFavourite = App.getInstance().db.isFavorite(video.vid);
            video.isLiked = App.getInstance().db.isLiked(video.vid);
            list.add(video);
        }
    }

    @Override
    public void onLoad() {
        // The adapter is null until onCreateView has run; an earlier onLoad does nothing, and
        // onCreateView fills the list then.
        if (adapter != null) {
            list.clear();
            loadList();
            adapter.notifyDataSetChanged();
        }
    }

    // shows the interstitial first if one is loaded; the next screen opens once the ad broadcasts
    public void next() {
        if (App.getInstance().interstitialAd.isLoaded()) {
            // Set before showAd so that App uses this tab's ad rule and its broadcast.
            App.index = index;
            // Registered before showAd, so a broadcast sent while showAd runs still reaches the
            // receiver.
            getActivity().registerReceiver(breciver, new IntentFilter(screen));
            App.getInstance().showAd();
        } else {
            openVideo();
        }
    }

    BroadcastReceiver breciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("");
            openVideo();
        }
    };

    private void openVideo() {
        try {
            // When no ad was shown, the receiver was never registered and this throws
            // IllegalArgumentException; it is caught so the screen still opens.
            getActivity().unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Intent next = new Intent(getActivity(), nextScreen);
        // VideoModel is Serializable, so the tapped video travels whole as the "model" extra.
        next.putExtra("model", list.get(position));
        startActivity(next);
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;
        next();
    }

    @Override
    public void onItemClickFavourite(int position) {
        // Stores the video first unless db.checked already finds it, so the favourite toggle has a
        // stored row to act on.
        if (!App.getInstance().db.checked(list.get(position).vid)) {
            App.getInstance().db.insertMessage(list.get(position));
        }
        App.getInstance().db.setFavorite(list.get(position).vid);
        // Flips the shown flag to match the database toggle; notifyDataSetChanged then redraws
        // every row, so the icon changes.
        list.get(position).isFavourite = !list.get(position).isFavourite;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickLiked(int position) {
        if (!App.getInstance().db.checked(list.get(position).vid)) {
            App.getInstance().db.insertMessage(list.get(position));
        }
        App.getInstance().db.setLiked(list.get(position).vid);
        list.get(position).isLiked = !list.get(position).isLiked;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickShare(int position) {
        // Shares only the video's vid, through the activity field that BaseFragment provides.
        activity.shareVideo(list.get(position).vid);
    }
}
