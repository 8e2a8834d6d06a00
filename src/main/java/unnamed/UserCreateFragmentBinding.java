package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.user.impl.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of user_create_fragment (my creations): the back button, the tab strip (my NPCs,
 * my topics, my memories) and the pager under it.
 */
public final class UserCreateFragmentBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    /** Leaves the page. */
    @NonNull public final ImageView back;
    /** The tab strip. */
    @NonNull public final TabLayout tabLayout;
    /** One page per tab. */
    @NonNull public final ViewPager2 pager;

    private UserCreateFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull TabLayout tabLayout, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.back = back;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCreateFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_create_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds a view inflated from user_create_fragment; throws if one of its views is missing. */
    @NonNull
    public static UserCreateFragmentBinding bind(@NonNull View rootView) {
        ImageView back = rootView.findViewById(R.id.userCreateBack);
        TabLayout tabLayout = rootView.findViewById(R.id.userCreateTabLayout);
        ViewPager2 pager = rootView.findViewById(R.id.userCreatePager);
        if (back == null || tabLayout == null || pager == null) {
            throw new NullPointerException("user_create_fragment is missing a view");
        }
        return new UserCreateFragmentBinding((LinearLayout) rootView, back, tabLayout, pager);
    }
}
