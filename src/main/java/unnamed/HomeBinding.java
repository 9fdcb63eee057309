/*
 * Binds a home screen layout of fixed views to typed fields through the data binding library, with
 * no variables or expressions. The constructor maps the view tree into a 51-slot array using the
 * resource id table filled in the static block. It then passes each slot, cast to its view type,
 * to the base class, clears binding tags and requests a first rebind. dirtyFlags, guarded by the
 * instance lock, records whether a rebind is pending: invalidateAll sets it and executeBindings
 * clears it, since there is nothing else to apply.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jallenia.walke.view.weight.LineChartView;
import com.speed.walker.R;

public class HomeBinding extends BaseHomeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Nonzero means a rebind is pending; it is read and written under this object's lock, except
     * once in the constructor.
     */
    private long dirtyFlags;

    public HomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 51 is the slot count: the highest mapped slot is 50, so indices 0 through 50 are needed,
        // with the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so the only work is marking the binding as clean.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }

        // The rebind is requested after leaving the lock, so the lock is not held while it runs.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id and value without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never calls for a rebind.
        return false;
    }

    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // the first view passed is slot 24, mapped to fl_h5, and the ScrollView is slot 9. A cast
        // that no longer matches the layout fails here with ClassCastException.
        super(bindingComponent, root, 0, (FrameLayout)bindings[24], (FrameLayout)bindings[14], (FrameLayout)bindings[16], (FrameLayout)bindings[12], (FrameLayout)bindings[20], (HorizontalScrollView)bindings[38], (ImageView)bindings[31], (ImageView)bindings[35], (ImageView)bindings[33], (ImageView)bindings[37], (ImageView)bindings[18], (TextView)bindings[19], (ImageView)bindings[21], (LottieAnimationView)bindings[26], (LinearLayout)bindings[40], (LinearLayout)bindings[39], (LinearLayout)bindings[41], (LinearLayout)bindings[29], (RelativeLayout)bindings[28], (LinearLayout)bindings[46], (LinearLayout)bindings[1], (RelativeLayout)bindings[30], (RelativeLayout)bindings[34], (RelativeLayout)bindings[32], (RelativeLayout)bindings[36], (RelativeLayout)bindings[47], (RelativeLayout)bindings[49], (LineChartView)bindings[48], (ScrollView)bindings[9], (View)bindings[2], (View)bindings[3], (View)bindings[4], (View)bindings[5], (View)bindings[6], (View)bindings[7], (View)bindings[8], (TextView)bindings[22], (TextView)bindings[27], (ImageView)bindings[25], (TextView)bindings[23], (TextView)bindings[50], (TextView)bindings[43], (TextView)bindings[44], (TextView)bindings[42], (TextView)bindings[10], (TextView)bindings[45], (TextView)bindings[15], (TextView)bindings[17], (TextView)bindings[13], (TextView)bindings[11]);
        // Starts fully dirty; invalidateAll below then replaces this with 1 and requests the first
        // rebind.
        this.dirtyFlags = -1L;
        this.llStormCheck.setTag(null);
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clearing the tags after mapping removes the markers used to find views; setRootTag then
        // ties this binding to the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        // Slot numbers must stay in step with the casts in the private constructor; slot 9 takes
        // its id from the com.kwad.sdk R class rather than the app's own.
        sViewsWithIds.put(R.id.seize_gold_item1, 2);
        sViewsWithIds.put(R.id.seize_gold_item2, 3);
        sViewsWithIds.put(R.id.seize_gold_item3, 4);
        sViewsWithIds.put(R.id.seize_gold_item4, 5);
        sViewsWithIds.put(R.id.seize_gold_item5, 6);
        sViewsWithIds.put(R.id.seize_gold_item6, 7);
        sViewsWithIds.put(R.id.seize_gold_item7, 8);
        sViewsWithIds.put(com.kwad.sdk.R.id.scrollView, 9);
        sViewsWithIds.put(R.id.tv_today_step_num, 10);
        sViewsWithIds.put(R.id.tv_withdraw, 11);
        sViewsWithIds.put(R.id.fl_top_3, 12);
        sViewsWithIds.put(R.id.tv_top_gold3, 13);
        sViewsWithIds.put(R.id.fl_top_1, 14);
        sViewsWithIds.put(R.id.tv_top_gold1, 15);
        sViewsWithIds.put(R.id.fl_top_2, 16);
        sViewsWithIds.put(R.id.tv_top_gold2, 17);
        sViewsWithIds.put(R.id.iv_phone_lottery, 18);
        sViewsWithIds.put(R.id.iv_top_turntable, 19);
        sViewsWithIds.put(R.id.fl_top_4, 20);
        sViewsWithIds.put(R.id.lav_double_gold, 21);
        sViewsWithIds.put(R.id.tv_download, 22);
        sViewsWithIds.put(R.id.tv_start_double, 23);
        sViewsWithIds.put(R.id.fl_h5, 24);
        sViewsWithIds.put(R.id.tv_h5, 25);
        sViewsWithIds.put(R.id.lav_people_run, 26);
        sViewsWithIds.put(R.id.tv_getgold, 27);
        sViewsWithIds.put(R.id.ll_hot_activity, 28);
        sViewsWithIds.put(R.id.ll_hot, 29);
        sViewsWithIds.put(R.id.rl_card_gua, 30);
        sViewsWithIds.put(R.id.iv_card_gua, 31);
        sViewsWithIds.put(R.id.rl_card_sign, 32);
        sViewsWithIds.put(R.id.iv_card_sign, 33);
        sViewsWithIds.put(R.id.rl_card_idiom, 34);
        sViewsWithIds.put(R.id.iv_card_idiom, 35);
        sViewsWithIds.put(R.id.rl_card_sport, 36);
        sViewsWithIds.put(R.id.iv_card_sport, 37);
        sViewsWithIds.put(R.id.hscro, 38);
        sViewsWithIds.put(R.id.ll_collect, 39);
        sViewsWithIds.put(R.id.ll_ad_content, 40);
        sViewsWithIds.put(R.id.ll_data, 41);
        sViewsWithIds.put(R.id.tv_today_step_course, 42);
        sViewsWithIds.put(R.id.tv_today_hour, 43);
        sViewsWithIds.put(R.id.tv_today_min, 44);
        sViewsWithIds.put(R.id.tv_today_step_power, 45);
        sViewsWithIds.put(R.id.ll_step_data, 46);
        sViewsWithIds.put(R.id.rl_data_detail, 47);
        sViewsWithIds.put(R.id.scroll_chart_main, 48);
        sViewsWithIds.put(R.id.rl_timer, 49);
        sViewsWithIds.put(R.id.tv_timer, 50);
    }
}
