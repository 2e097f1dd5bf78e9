/*
 * Shows the recommend-mode home page: an ad area, a grid of hot courses and a grid of recommended
 * courses, all filled from one home-page request. newInstance packs a course tag into the
 * arguments and onCreate reads it back. onCreateView inflates the layout only once, binds the
 * views, sets up the ad manager and starts the request, whose result goes to setHomePageData to
 * build both grid adapters and hand the ads over. onResume and onPause start and stop ad updates,
 * and onDestroyView detaches the cached root view from its old parent so it can be reused.
 */
package ucux.live.activity.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import easy.utils.ListUtil;

import ms.frame.network.MSApi;
import ms.view.ExpandedGridView;

import rx.Subscriber;
import rx.Subscription;

import ucux.frame.activity.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.live.util.IntentUtl;

/**
 * 推荐模式首页：广告、热播课程、推荐课程。
 */
public class CourseHomeFragment extends BaseFragment{
    /**
     * Created in the first onCreateView and null before that, which is why onResume and onPause
     * check it.
     */
    CourseHomeAdManager adManager;
    /**课程 tag*/
    private CourseTag mCourseTag;
    /**
     * Cached across onCreateView calls, so inflation, binding, ad setup and the home-page request
     * happen once per fragment instance rather than once per view creation.
     */
    private View mRootView;
    @BindView(R.id.grp_course_ad_root)
    FrameLayout mGrpAdRoot;
    @BindView(R.id.gv_hot_course)
    ExpandedGridView mGridHotCourse;
    @BindView(R.id.gv_rcmd_course)
    ExpandedGridView mGridRcmdCourse;

    /**
     * Both adapters stay null until the first response arrives; the click listeners read their
     * items by position.
     */
    CourseGridAdapter mHotAdapter;
    CourseGridAdapter mRcmdAdapter;


    /**
     * Converts any ICourseTag to a CourseTag so it can be stored as a Serializable under
     * "extra_data", the key onCreate reads back.
     */
    public static CourseHomeFragment newInstance(ICourseTag data) {
        CourseTag tag= CourseTagBiz.toCourseTag(data);
        CourseHomeFragment fragment = new CourseHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data", tag);
        fragment.setArguments(args);
        return fragment;
    }

    public CourseHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mCourseTag stays null.
            this.mCourseTag=(CourseTag) getArguments().getSerializable("extra_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A later call returns the same view with its bindings and data intact instead of
        // inflating again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_course_home, container, false);
            ButterKnife.bind(this, mRootView);

            // The ad manager must be set up on the bound ad container before initValues starts the
            // request, because the response calls adManager.setDatas.
            adManager=new CourseHomeAdManager(getActivity());
            adManager.setup(mGrpAdRoot);
            initValues();
        }
        return mRootView;
    }

    private void initValues() {
        mGridHotCourse.setOnItemClickListener(hotGridListener);
        mGridRcmdCourse.setOnItemClickListener(rcmdGridListener);

        //call api
        Subscription subs= LiveApi.getHomePageDataAsync()
                .compose(new MSApi.ApiSchedulers<HomePageData>()).subscribe(new Subscriber<HomePageData>() {
                    // All work happens in onNext; completion needs no extra step.
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request is logged and shown, and the grids and the ad area stay empty.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(HomePageData homePageData) {
                        setHomePageData(homePageData);
                    }
                });
        addSubscription(subs);
    }

    /**
     * Each response replaces both grid adapters outright; ListUtil.changeToSuperList turns the
     * bean lists into ICourseDisplay and ICourseHomeAd typed lists that the adapters and ad
     * manager accept.
     */
    private void setHomePageData(HomePageData homeData){
        mHotAdapter=new CourseGridAdapter(getActivity(), ListUtil.changeToSuperList(ICourseDisplay.class,homeData.HotCourses));
        mGridHotCourse.setAdapter(mHotAdapter);

        mRcmdAdapter=new CourseGridAdapter(getActivity(), ListUtil.changeToSuperList(ICourseDisplay.class,homeData.RecommendCourses));
        mGridRcmdCourse.setAdapter(mRcmdAdapter);

        adManager.setDatas(ListUtil.changeToSuperList(ICourseHomeAd.class,homeData.ADs));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad updates run only while the fragment is resumed.
        if(adManager!=null) adManager.startUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adManager!=null) adManager.stopUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //将缓存的根视图从原父容器中移除
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A cached view that still had a parent would throw IllegalStateException when the next
        // container tries to add it, so it is detached here; parent is null when it is already
        // detached.
        if (parent != null)
            parent.removeView(mRootView);
    }

    @OnClick(R.id.tv_more_hot_course)
    void onMoreHotCourseClick(){
        startActivity(CourseMoreHotActivity.class);
    }

    /**
     * Casts the tapped item to CourseDisplay and opens its detail page by CourseID and
     * DefaultSctID; any exception, such as a failed cast or a null adapter, is shown as a message
     * instead of crashing.
     */
    AdapterView.OnItemClickListener hotGridListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                CourseDisplay course= (CourseDisplay) mHotAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(),course.CourseID, course.DefaultSctID);
            }catch (Exception ex){
                ex.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(),ex);
            }
        }
    };

    AdapterView.OnItemClickListener rcmdGridListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Same steps as the hot grid, but reading from the recommended-course adapter.
                CourseDisplay course= (CourseDisplay) mRcmdAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(),course.CourseID, course.DefaultSctID);
            }catch (Exception ex){
                ex.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(),ex);
            }
        }
    };
}
