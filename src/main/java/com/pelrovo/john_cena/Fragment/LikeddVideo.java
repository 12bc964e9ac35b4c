/*
 * Shows the liked videos in a RecyclerView backed by one shared list, filled through
 * App.getInstance().db when the view is created and refilled on each onLoad. A row tap saves the
 * position and may show an interstitial ad first; then the video opens only when a broadcast
 * arrives, through a receiver registered just before the ad. Like and favourite taps update db,
 * flip the in-memory flag and redraw all rows. Share passes the video's vid to the host
 * MainActivity.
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
import com.pelrovo.john_cena.VideoPlayActivity;

import java.util.ArrayList;

import org.jsoup.Jsoup;

public class LikeddVideo extends BaseFragment implements MyRecyclerViewAdapter.ItemClickListener {

    public MyRecyclerViewAdapter adapter;
    /**
     * Created once with the fragment and never replaced; the adapter holds a reference to this
     * exact object, so it is only cleared and refilled in place.
     */
    public ArrayList<VideoModel> list = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProgressBar pbLoading;
    /**
     * Row index saved by onItemClick for openVideo, which may run later from the broadcast
     * receiver and so cannot receive it as an argument.
     */
    int position;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        recyclerView = view.findViewById(R.id.rvNumbers);
        pbLoading = view.findViewById(R.id.pbLoading);

        // The list is filled before the adapter is built, so the first layout already has rows.
        App.getInstance().db.getLikedList(list);
        recyclerView.setHasFixedSize(true);

        // set up the RecyclerView
        adapter = new MyRecyclerViewAdapter(getActivity(), list);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        pbLoading.setVisibility(View.GONE);

        SwipeRefreshLayout mySwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; reloading goes through onLoad instead.
        mySwipeRefreshLayout.setEnabled(false);

        return view;
    }

    @Override
    public void onLoad() {
        // adapter is null until onCreateView has run, so an early onLoad does nothing. Clearing
        // first makes the refill start from an empty list, and notifyDataSetChanged suffices
        // because the adapter shares this list.
        if (adapter != null){
            list.clear();
            App.getInstance().db.getLikedList(list);
            adapter.notifyDataSetChanged();
        }
    }

    // shows the interstitial first if one is loaded; the video opens once the ad broadcasts
    public void next() {
        if (App.getInstance().interstitialAd.isLoaded()) {
            App.getInstance().index = 5;
            // The receiver is registered before showAd, so the broadcast cannot arrive before
            // anything listens for it.
            getActivity().registerReceiver(breciver, new IntentFilter(
                    App.getInstance().SCREEN5));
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
            // When no ad was shown the receiver was never registered, and unregisterReceiver then
            // throws IllegalArgumentException, which is caught so the video still opens.
            // Unregistering first also keeps a later broadcast from opening the video again.
            getActivity().unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Intent next = new Intent(getActivity(), VideoPlayActivity.class);
        // Sends the VideoModel at the saved position as the "model" extra; putExtra with a
        // VideoModel needs it to be Serializable or Parcelable.
        next.putExtra("model",list.get(position));
        startActivity(next);
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;
        next();

    }

    @Override
    public void onItemClickFavourite(int position) {
        // Both branches call setFavorite; when checked is false the video is first passed to
        // insertMessage. The local flag is then inverted, e.g. isFavourite false becomes true, and
        // notifyDataSetChanged makes onBindViewHolder swap the icon.
        if (App.getInstance().db.checked(list.get(position).vid)){
            App.getInstance().db.setFavorite(list.get(position).vid);
            if (list.get(position).isFavourite)
                list.get(position).isFavourite = false;
            else
                list.get(position).isFavourite = true;
        }
        else {
            App.getInstance().db.insertMessage(list.get(position));
            App.getInstance().db.setFavorite(list.get(position).vid);
            if (list.get(position).isFavourite)
                list.get(position).isFavourite = false;
            else
                list.get(position).isFavourite = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickLiked(int position) {
        // Same pattern as the favourite handler, using setLiked and the isLiked flag.
        if (App.getInstance().db.checked(list.get(position).vid)){
            App.getInstance().db.setLiked(list.get(position).vid);
            if (list.get(position).isLiked)
                list.get(position).isLiked = false;
            else
                list.get(position).isLiked = true;
        }
        else {
            App.getInstance().db.insertMessage(list.get(position));
            App.getInstance().db.setLiked(list.get(position).vid);
            if (list.get(position).isLiked)
                list.get(position).isLiked = false;
            else
                list.get(position).isLiked = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickShare(int position) {
        // activity is the MainActivity cached in BaseFragment.onCreate, so this needs onCreate to
        // have run.
        activity.shareVideo(list.get(position).vid);
    }

    public static String html2text(String html) {
        // Jsoup.parse builds a document from the HTML and text() returns its visible text with
        // tags removed and whitespace normalised.
        return Jsoup.parse(html).text();
    }
}
