package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.user.impl.R;

/**
 * Data-binding base for user_phone_login_fragment, the phone + SMS code login page: the phone and
 * code inputs with their hints, backgrounds and dividers, the get-code button and countdown, the
 * login button with its label and loading mark, and the back button. {@link UserPhoneLoginBindingImpl}
 * is the concrete class; the variables are the {@link LoginViewModel} and the
 * {@link UserPhoneLoginPresenter}.
 */
public abstract class GeneratedBinding extends ViewDataBinding {
    /** The SMS code input (two-way bound to LoginViewModel.captchaLiveData). */
    @NonNull public final EditText phoneInput;
    /** Hint shown over the code input while it is empty. */
    @NonNull public final TextView captchaHint;
    /** The get-code / get-again button. */
    @NonNull public final TextView captchaButtonText;
    /** The countdown shown while a new code can't be requested yet. */
    @NonNull public final TextView countdownText;
    /** The phone-number input (formatted by LoginViewModel.phoneFormatter). */
    @NonNull public final EditText phoneEdit;
    /** Clears the phone input; shown while it is not empty. */
    @NonNull public final ImageView clearPhoneView;
    /** Hint shown over the phone input while it is empty. */
    @NonNull public final TextView phoneHint;
    /** The login button (enabled when phone and code are complete and no login runs). */
    @NonNull public final LinearLayout passwordToggleView;
    /** The login button's label. */
    @NonNull public final TextView loginButtonText;
    /** Loading mark shown in the login button while logging in. */
    @NonNull public final ImageView loadingView;
    /** The line under the login button about the terms. */
    @NonNull public final TextView agreementText;
    /** The back button; hidden when the page is the root page. */
    @NonNull public final ImageView backView;
    /** Background of the code input. */
    @NonNull public final View captchaInputBackground;
    /** Background of the phone input. */
    @NonNull public final View phoneInputBackground;
    /** Divider under the phone input. */
    @NonNull public final View phoneDivider;
    /** The "+86" prefix in front of the phone input. */
    @NonNull public final TextView phoneAreaCode;
    /** The page's subtitle. */
    @NonNull public final TextView userPhoneLoginSubTitle;
    /** The page's title. */
    @NonNull public final TextView userPhoneLoginTitle;
    /** Divider under the code input. */
    @NonNull public final ImageView captchaDivider;

    @Bindable @Nullable protected LoginViewModel viewModel;
    @Bindable @Nullable protected UserPhoneLoginPresenter presenter;

    protected GeneratedBinding(Object bindingComponent, View root, int localFieldCount, EditText phoneInput,
            TextView captchaHint, TextView captchaButtonText, TextView countdownText, EditText phoneEdit,
            ImageView clearPhoneView, TextView phoneHint, LinearLayout passwordToggleView, TextView loginButtonText,
            ImageView loadingView, TextView agreementText, ImageView backView, View captchaInputBackground,
            View phoneInputBackground, View phoneDivider, TextView phoneAreaCode, TextView userPhoneLoginSubTitle,
            TextView userPhoneLoginTitle, ImageView captchaDivider) {
        super(bindingComponent, root, localFieldCount);
        this.phoneInput = phoneInput;
        this.captchaHint = captchaHint;
        this.captchaButtonText = captchaButtonText;
        this.countdownText = countdownText;
        this.phoneEdit = phoneEdit;
        this.clearPhoneView = clearPhoneView;
        this.phoneHint = phoneHint;
        this.passwordToggleView = passwordToggleView;
        this.loginButtonText = loginButtonText;
        this.loadingView = loadingView;
        this.agreementText = agreementText;
        this.backView = backView;
        this.captchaInputBackground = captchaInputBackground;
        this.phoneInputBackground = phoneInputBackground;
        this.phoneDivider = phoneDivider;
        this.phoneAreaCode = phoneAreaCode;
        this.userPhoneLoginSubTitle = userPhoneLoginSubTitle;
        this.userPhoneLoginTitle = userPhoneLoginTitle;
        this.captchaDivider = captchaDivider;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    public abstract void setPresenter(@Nullable UserPhoneLoginPresenter presenter);

    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    public UserPhoneLoginPresenter getPresenter() {
        return presenter;
    }

    /** Inflates user_phone_login_fragment and binds it. */
    @NonNull
    public static GeneratedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.user_phone_login_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds a view inflated from user_phone_login_fragment (its root tagged
     * "layout/user_phone_login_fragment_0").
     */
    @NonNull
    public static GeneratedBinding bind(@NonNull View view) {
        return new UserPhoneLoginBindingImpl(DataBindingUtil.getDefaultComponent(), view);
    }
}
