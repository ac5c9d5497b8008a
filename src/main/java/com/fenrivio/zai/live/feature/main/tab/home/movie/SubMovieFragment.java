/*
 * Shows one page of up to two movies, each as a tile with a cover, a title and a duration, and a
 * tap on a tile starts playback. A factory stores both movies in the argument bundle, and onCreate
 * reads them back. onCreateView binds the views with ButterKnife and fills the tiles, and it hides
 * the second tile when no second movie was given. Durations arrive as minute:second text and are
 * shown with a minute mark and a second mark. The view binding is released in onDestroyView.
 */
package com.fenrivio.zai.live.feature.main.tab.home.movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.ConvertUtil;
import com.fenrivio.zai.live.utils.JumpUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubMovieFragment extends Fragment {

    public static final String TAG = "SubMovieFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private MovieInfo firstMovie;
    private MovieInfo secondMovie;
    Unbinder unbinder;
    @BindView(R.id.img_01)
    ImageView img01;
    @BindView(R.id.title_01)
    TextView title01;
    @BindView(R.id.tv_duration_01)
    TextView tvDuration01;
    @BindView(R.id.rl_01)
    RelativeLayout rl01;
    @BindView(R.id.img_02)
    ImageView img02;
    @BindView(R.id.title_02)
    TextView title02;
    @BindView(R.id.tv_duration_02)
    TextView tvDuration02;
    @BindView(R.id.rl_02)
    RelativeLayout rl02;

    List<MovieInfo> movieList;

    /**
     * Either argument may be null, and a null entry is not stored; passing null as the second
     * movie leaves only one tile.
     */
    public static SubMovieFragment newInstance(MovieInfo firstMovie, MovieInfo secondMovie) {
        SubMovieFragment fragment = new SubMovieFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, firstMovie);
        args.putSerializable(ARG_PARAM2, secondMovie);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The movies that are present are collected in argument order: first, then second.
            movieList = new ArrayList<>();
            Serializable serializable = getArguments().getSerializable(ARG_PARAM1);
            if (serializable != null) {
                firstMovie = (MovieInfo) serializable;
                movieList.add(firstMovie);
            }
            serializable = getArguments().getSerializable(ARG_PARAM2);
            if (serializable != null) {
                secondMovie = (MovieInfo) serializable;
                movieList.add(secondMovie);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_movie, container, false);
        unbinder = ButterKnife.bind(this, view);
        bindMovies();
        return view;
    }

    private void bindMovies(){
        // The first movie is bound with no null check, so the first factory argument must be
        // non-null.
        bindMovieItem(rl01,img01,title01,tvDuration01,firstMovie);
        if (secondMovie == null) {
            rl02.setVisibility(View.GONE);
        } else {
            bindMovieItem(rl02,img02,title02,tvDuration02,secondMovie);
        }

    }

    private void bindMovieItem(RelativeLayout rl, ImageView img, TextView title, TextView tvDuration, final MovieInfo movie) {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The movie is converted to the type the player entry point accepts and tagged
                // with a fixed source label, and the click is then reported with the movie's id
                // and title.
                JumpUtil.play(getActivity(), ConvertUtil.toGameInfo(movie), "首页-速看电影");
                Stat.getInstance().mainHorizontalMovieListItemClick(movie.getId(), movie.getTitle());
            }
        });
        // The pattern has only minute and second fields, and the default lenient parsing carries
        // overflow upward; "75:30" becomes 1 hour 15 minutes 30 seconds, and only 15'30" is shown.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        GlideUtils.with(getActivity()).load(movie.getCoverimage()).into(img);
        title.setText(movie.getTitle());
        // A duration that cannot be parsed, including a null one, leaves the duration text as the
        // layout set it; the exception is only printed.
        try {
            Date date = sdf.parse(movie.getDuration());
            tvDuration.setText(formatDuration(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads minutes and seconds to two digits and joins them with an apostrophe and a double quote;
     * 3 minutes 5 seconds becomes 03'05". The values are read from the parsed date in local time.
     */
    private String formatDuration(Date date) {
        StringBuilder sb = new StringBuilder();
        String minute;
        String sec;
        if (date.getMinutes() < 10) {
            minute = "0" + date.getMinutes();
        } else {
            minute = String.valueOf(date.getMinutes());
        }
        if (date.getSeconds() < 10) {
            sec = "0" + date.getSeconds();
        } else {
            sec = String.valueOf(date.getSeconds());
        }
        sb.append(minute)
                .append('\'')
                .append(sec)
                .append('"');
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields; the next onCreateView binds fresh ones.
        unbinder.unbind();
    }

}
