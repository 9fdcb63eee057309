/*
 * Base binding for the home layout that only stores views: its protected constructor takes the
 * data binding component, the root, the observed field count and then each view, and copies every
 * view into the public final field of the same name. Nothing here looks views up or refreshes
 * them; the subclass finds the views and passes them in. Because the fields are final, a view can
 * be swapped only by building a new binding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.jallenia.walke.view.weight.LineChartView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Fields of the home layout (fragment_main), in the order HomeBinding passes them. */
public abstract class BaseHomeBinding extends ViewDataBinding {
    public final FrameLayout flH5;
    /**
     * The four flTop frames and the three tvTopGold texts are separate fields, so code that
     * touches them addresses each one by its number rather than by an index.
     */
    public final FrameLayout flTop1;
    public final FrameLayout flTop2;
    public final FrameLayout flTop3;
    public final FrameLayout flTop4;
    /**
     * hscro is a HorizontalScrollView, so its single child scrolls sideways.
     */
    public final HorizontalScrollView hscro;
    public final ImageView ivCardGua;
    public final ImageView ivCardIdiom;
    public final ImageView ivCardSign;
    public final ImageView ivCardSport;
    public final ImageView ivPhoneLottery;
    /**
     * ivTopTurntable is a TextView despite its prefix, so it takes text and TextView methods, not
     * image ones.
     */
    public final TextView ivTopTurntable;
    /**
     * lavDoubleGold is a plain ImageView, whereas lavPeopleRun below is a LottieAnimationView
     * whose playback goes through the Lottie API.
     */
    public final ImageView lavDoubleGold;
    public final LottieAnimationView lavPeopleRun;
    public final LinearLayout llAdContent;
    public final LinearLayout llCollect;
    public final LinearLayout llData;
    public final LinearLayout llHot;
    /**
     * llHotActivity is a RelativeLayout, unlike the LinearLayout ll fields around it, so its
     * children are placed by relative rules.
     */
    public final RelativeLayout llHotActivity;
    public final LinearLayout llStepData;
    public final LinearLayout llStormCheck;
    public final RelativeLayout rlCardGua;
    public final RelativeLayout rlCardIdiom;
    public final RelativeLayout rlCardSign;
    public final RelativeLayout rlCardSport;
    public final RelativeLayout rlDataDetail;
    public final RelativeLayout rlTimer;
    /**
     * scrollChartMain uses the same LineChartView class as the sport record screen's chart.
     */
    public final LineChartView scrollChartMain;
    /**
     * scrollView is a ScrollView, which scrolls vertically and allows only one direct child.
     */
    public final ScrollView scrollView;
    /**
     * The seven seizeGoldItem fields are plain Views, so reaching anything inside one needs its
     * own lookup or a cast.
     */
    public final View seizeGoldItem1;
    public final View seizeGoldItem2;
    public final View seizeGoldItem3;
    public final View seizeGoldItem4;
    public final View seizeGoldItem5;
    public final View seizeGoldItem6;
    public final View seizeGoldItem7;
    public final TextView tvDownload;
    public final TextView tvGetgold;
    /**
     * tvH5 is an ImageView despite its prefix.
     */
    public final ImageView tvH5;
    public final TextView tvStartDouble;
    public final TextView tvTimer;
    public final TextView tvTodayHour;
    public final TextView tvTodayMin;
    public final TextView tvTodayStepCourse;
    public final TextView tvTodayStepNum;
    public final TextView tvTodayStepPower;
    public final TextView tvTopGold1;
    public final TextView tvTopGold2;
    public final TextView tvTopGold3;
    public final TextView tvWithdraw;

    /**
     * Java matches these arguments by position only, so swapping two neighbours of the same type,
     * such as flTop1 and flTop2, still compiles but stores each view in the other's field. A
     * change here must keep the parameter list, the fields and the caller's order in step.
     */
    protected BaseHomeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout flH5, FrameLayout flTop1, FrameLayout flTop2, FrameLayout flTop3, FrameLayout flTop4,
            HorizontalScrollView hscro, ImageView ivCardGua, ImageView ivCardIdiom, ImageView ivCardSign,
            ImageView ivCardSport, ImageView ivPhoneLottery, TextView ivTopTurntable,
            ImageView lavDoubleGold, LottieAnimationView lavPeopleRun, LinearLayout llAdContent,
            LinearLayout llCollect, LinearLayout llData, LinearLayout llHot, RelativeLayout llHotActivity,
            LinearLayout llStepData, LinearLayout llStormCheck, RelativeLayout rlCardGua,
            RelativeLayout rlCardIdiom, RelativeLayout rlCardSign, RelativeLayout rlCardSport,
            RelativeLayout rlDataDetail, RelativeLayout rlTimer, LineChartView scrollChartMain,
            ScrollView scrollView, View seizeGoldItem1, View seizeGoldItem2, View seizeGoldItem3,
            View seizeGoldItem4, View seizeGoldItem5, View seizeGoldItem6, View seizeGoldItem7,
            TextView tvDownload, TextView tvGetgold, ImageView tvH5, TextView tvStartDouble,
            TextView tvTimer, TextView tvTodayHour, TextView tvTodayMin, TextView tvTodayStepCourse,
            TextView tvTodayStepNum, TextView tvTodayStepPower, TextView tvTopGold1, TextView tvTopGold2,
            TextView tvTopGold3, TextView tvWithdraw) {
        // The component, root and field count go unchanged to ViewDataBinding, which keeps the
        // root view.
        super(bindingComponent, root, localFieldCount);
        this.flH5 = flH5;
        this.flTop1 = flTop1;
        this.flTop2 = flTop2;
        this.flTop3 = flTop3;
        this.flTop4 = flTop4;
        this.hscro = hscro;
        this.ivCardGua = ivCardGua;
        this.ivCardIdiom = ivCardIdiom;
        this.ivCardSign = ivCardSign;
        this.ivCardSport = ivCardSport;
        this.ivPhoneLottery = ivPhoneLottery;
        this.ivTopTurntable = ivTopTurntable;
        this.lavDoubleGold = lavDoubleGold;
        this.lavPeopleRun = lavPeopleRun;
        this.llAdContent = llAdContent;
        this.llCollect = llCollect;
        this.llData = llData;
        this.llHot = llHot;
        this.llHotActivity = llHotActivity;
        this.llStepData = llStepData;
        this.llStormCheck = llStormCheck;
        this.rlCardGua = rlCardGua;
        this.rlCardIdiom = rlCardIdiom;
        this.rlCardSign = rlCardSign;
        this.rlCardSport = rlCardSport;
        this.rlDataDetail = rlDataDetail;
        this.rlTimer = rlTimer;
        this.scrollChartMain = scrollChartMain;
        this.scrollView = scrollView;
        this.seizeGoldItem1 = seizeGoldItem1;
        this.seizeGoldItem2 = seizeGoldItem2;
        this.seizeGoldItem3 = seizeGoldItem3;
        this.seizeGoldItem4 = seizeGoldItem4;
        this.seizeGoldItem5 = seizeGoldItem5;
        this.seizeGoldItem6 = seizeGoldItem6;
        this.seizeGoldItem7 = seizeGoldItem7;
        this.tvDownload = tvDownload;
        this.tvGetgold = tvGetgold;
        this.tvH5 = tvH5;
        this.tvStartDouble = tvStartDouble;
        this.tvTimer = tvTimer;
        this.tvTodayHour = tvTodayHour;
        this.tvTodayMin = tvTodayMin;
        this.tvTodayStepCourse = tvTodayStepCourse;
        this.tvTodayStepNum = tvTodayStepNum;
        this.tvTodayStepPower = tvTodayStepPower;
        this.tvTopGold1 = tvTopGold1;
        this.tvTopGold2 = tvTopGold2;
        this.tvTopGold3 = tvTopGold3;
        this.tvWithdraw = tvWithdraw;
    }
}
