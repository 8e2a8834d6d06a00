/*
 * Keeps a phone-login screen's views in step with a LoginViewModel, and routes its clicks to a
 * presenter or to that view model. A long bitmask, dirtyFlags, records pending work: the two
 * setters, invalidateAll and each observed live data slot set bits in it. executeBindings takes
 * and clears the mask under the instance lock, then recomputes and applies only the view groups
 * whose mask bits are set. Live data is observed through numbered slots registered in
 * executeBindings, so later value changes come back through onFieldChange. Text typed into
 * phoneInput flows back to the view model through an inverse listener.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.user.impl.R;

/**
 * Implementing ClickCallback lets each ClickCallbackListener built in the constructor call onClick
 * with the id it was given, so one method handles all eight click sources.
 */
public class UserPhoneLoginBindingImpl extends GeneratedBinding implements ClickCallbackListener.ClickCallback {

    /* 私有静态最终 ViewDataBinding.IncludedLayouts sIncludes */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /* 私有静态最终 SparseIntArray sViewsWithIds */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. The id map places five views that carry no binding expressions at
        // indexes 19 to 23 of the bindings array, where the private constructor reads them.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.userPhoneLoginTitle, 19);
        sViewsWithIds.put(R.id.userPhoneLoginSubTitle, 20);
        sViewsWithIds.put(R.id.userPhoneLoginPhoneInputBg, 21);
        sViewsWithIds.put(R.id.userPhoneLoginCaptchaInputBg, 22);
        sViewsWithIds.put(R.id.userPhoneLoginPhoneInputDv, 23);
    }

    /**
     * Inverse half of the phoneInput text binding: on each text change it copies the current text
     * into the value of the view model's getCaptchaLiveData. executeBindings writes that same
     * value back into phoneInput. With no view model, or a null live data, the change is dropped.
     */
    private InverseBindingListener textChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phone = TextViewBindingAdapter.getTextString(phoneInput);

            // Reads the field into a local once, so the null check and the call use the same
            // reference.
            LoginViewModel viewModel = UserPhoneLoginBindingImpl.this.viewModel;
            boolean blViewModel = viewModel != null;
            if (blViewModel) {
                MutableLiveData<String> data = viewModel.getCaptchaLiveData();
                boolean blData = data != null;
                if (blData) {
                    data.setValue(phone);
                }
            }
        }
    };
    /* 私有最终 FrameLayout rootLayout */
    @NonNull
    private final FrameLayout rootLayout;
    /* 私有最终 ConstraintLayout containerLayout */
    @NonNull
    private final ConstraintLayout containerLayout;
    /* 私有最终 View captchaButtonView */
    @NonNull
    private final View captchaButtonView;
    /* 私有最终 View loginButtonView */
    @NonNull
    private final View loginButtonView;
    /* 私有最终 ImageView closeImageView */
    @NonNull
    private final ImageView closeImageView;
    /**
     * Eight listeners, each wrapping this binding with a fixed source id from 1 to 8. They are
     * created once in the constructor and attached to views in executeBindings. The presenter or
     * view model they call is looked up at click time, not when they are attached.
     */
    @Nullable
    private final View.OnClickListener secondaryClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    @Nullable
    private final View.OnClickListener agreeClickListener;
    @Nullable
    private final View.OnClickListener closeClickListener;
    @Nullable
    private final View.OnClickListener passwordToggleListener;
    @Nullable
    private final View.OnClickListener clearPhoneListener;
    @Nullable
    private final View.OnClickListener captchaClickListener;
    @Nullable
    private final View.OnClickListener closeImageClickListener;
    /* 私有长 dirtyFlags */
    private long dirtyFlags;

    /* 公共 UserPhoneLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) */
    public UserPhoneLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a 24-entry array, indexes 0 to 23,
        // holding the tagged views plus the five ids from sViewsWithIds. The private constructor
        // then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    /* 私有 UserPhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) */
    private UserPhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots, matching cases 0 to 10 in onFieldChange. The array
        // entries are cast and passed in a fixed order, so any change to the index mapping must be
        // mirrored here.
        super(bindingComponent, root, 11, (EditText) bindings[7], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[12], (EditText) bindings[5], (ImageView) bindings[9], (TextView) bindings[6], (LinearLayout) bindings[13], (TextView) bindings[15], (ImageView) bindings[14], (TextView) bindings[17], (ImageView) bindings[2], (View) bindings[22], (View) bindings[21], (View) bindings[23], (TextView) bindings[4], (TextView) bindings[20], (TextView) bindings[19], (ImageView) bindings[16]);
        // Sets every bit. invalidateAll at the end of the constructor then overwrites the mask
        // with 0x2000 alone, which every view group in executeBindings checks.
        this.dirtyFlags = -1L;
        (this.rootLayout = (FrameLayout) bindings[0]).setTag((Object) null);
        (this.containerLayout = (ConstraintLayout) bindings[1]).setTag((Object) null);
        (this.captchaButtonView = (View) bindings[11]).setTag((Object) null);
        (this.loginButtonView = (View) bindings[18]).setTag((Object) null);
        (this.closeImageView = (ImageView) bindings[3]).setTag((Object) null);
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.phoneInput.setTag((Object) null);
        this.captchaHint.setTag((Object) null);
        this.captchaButtonText.setTag((Object) null);
        this.countdownText.setTag((Object) null);
        this.phoneDivider.setTag((Object) null);
        this.clearPhoneView.setTag((Object) null);
        this.phoneHint.setTag((Object) null);
        this.passwordToggleView.setTag((Object) null);
        this.loginButtonText.setTag((Object) null);
        this.loadingView.setTag((Object) null);
        this.phoneInputBackground.setTag((Object) null);
        this.backView.setTag((Object) null);
        this.captchaDivider.setTag((Object) null);
        this.captchaInputBackground.setTag((Object) null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // The ids line up with onClick: 1, 2, 3, 4, 7 and 8 call presenter methods, 5 calls
        // requestCaptcha on the view model and 6 calls showPhoneError on it.
        this.secondaryClickListener = new ClickCallbackListener(this, 8);
        this.backClickListener = new ClickCallbackListener(this, 2);
        this.agreeClickListener = new ClickCallbackListener(this, 6);
        this.closeClickListener = new ClickCallbackListener(this, 1);
        this.passwordToggleListener = new ClickCallbackListener(this, 7);
        this.clearPhoneListener = new ClickCallbackListener(this, 4);
        this.captchaClickListener = new ClickCallbackListener(this, 5);
        this.closeImageClickListener = new ClickCallbackListener(this, 3);
        // Schedules the first pass of executeBindings, which installs the click listeners and the
        // text watcher and computes every view group.
        invalidateAll();
    }

    /* 私有 boolean onLoginProcessingChanged(MutableLiveData<Boolean> observable, int fieldId) */
    private boolean onLoginProcessingChanged(MutableLiveData<Boolean> observable, int fieldId) {
        // Slot 9. Only a whole-object change (BR3._all) counts: it sets 0x200 under the lock, so
        // executeBindings re-reads the logging-in value for the login button text and loadingView.
        // Any other field id returns false, and no rebind is requested.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 512L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onAgreementChanged(MediatorLiveData<Boolean> observable, int fieldId) */
    private boolean onAgreementChanged(MediatorLiveData<Boolean> observable, int fieldId) {
        // Slot 7 sets 0x80, which re-runs the login-enabled group and so the password toggle's
        // enabled state.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onPhoneNumberChanged(MutableLiveData<String> observable, int fieldId) */
    private boolean onPhoneNumberChanged(MutableLiveData<String> observable, int fieldId) {
        // Slot 0 sets 0x1, which refreshes the phone-empty checks behind clearPhoneView and
        // phoneHint.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onPhoneValidChanged(LiveData<Boolean> observable, int fieldId) */
    private boolean onPhoneValidChanged(LiveData<Boolean> observable, int fieldId) {
        // Slot 3 sets 0x8, which re-runs both the phone-valid group and the captcha-enabled group,
        // because the captcha button also needs a valid phone.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onCaptchaEnabledChanged(MutableLiveData<Boolean> observable, int fieldId) */
    private boolean onCaptchaEnabledChanged(MutableLiveData<Boolean> observable, int fieldId) {
        // Slot 1 sets 0x2, which re-reads the loading value that drives captchaInputBackground's
        // selected state.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onCaptchaHintChanged(MutableLiveData<String> observable, int fieldId) */
    private boolean onCaptchaHintChanged(MutableLiveData<String> observable, int fieldId) {
        // Slot 5 sets 0x20, which refreshes countdownText's text.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onCaptchaInputChanged(MutableLiveData<String> observable, int fieldId) */
    private boolean onCaptchaInputChanged(MutableLiveData<String> observable, int fieldId) {
        // Slot 4 sets 0x10, which refreshes phoneInput's text and captchaHint's visibility from
        // the captcha value.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onSubmitEnabledChanged(MutableLiveData<Boolean> observable, int fieldId) */
    private boolean onSubmitEnabledChanged(MutableLiveData<Boolean> observable, int fieldId) {
        // Slot 10 sets 0x400, which re-runs the captcha-enabled group.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 1024L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onCaptchaStateChanged(MutableLiveData<CaptchaState> observable, int fieldId) */
    private boolean onCaptchaStateChanged(MutableLiveData<LoginViewModel.CaptchaState> observable, int fieldId) {
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onCountdownStateChanged(MutableLiveData<CaptchaState> observable, int fieldId) */
    private boolean onCountdownStateChanged(MutableLiveData<LoginViewModel.CaptchaState> observable, int fieldId) {
        // Slot 8 sets 0x100, which re-runs both the captcha-state group and the phone-valid group,
        // because captchaButtonView depends on both.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 256L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 私有 boolean onPasswordVisibleChanged(MutableLiveData<Boolean> observable, int fieldId) */
    private boolean onPasswordVisibleChanged(MutableLiveData<Boolean> observable, int fieldId) {
        // Slot 6 sets 0x40, which re-reads the logging-in value for input enabled state and alpha.
        // It also re-runs the login-enabled group.
        boolean blFieldId = fieldId == BR3._all;
        if (blFieldId) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
                return true;
            }
        } else {
            return false;
        }
    }

    /* 公共 void onClick(int sourceId, View view) */
    @Override
    public final void onClick(int sourceId, View view) {
        boolean blSourceId;
        switch (sourceId) {
            case 8: {
                final UserPhoneLoginPresenter presenter = this.presenter;
                blSourceId = (presenter != null);
                if (blSourceId) {
                    presenter.onSecondaryClick();
                    return;
                }
                break;
            }
            case 7: {
                final UserPhoneLoginPresenter presenter = this.presenter;
                blSourceId = (presenter != null);
                if (blSourceId) {
                    presenter.onPasswordToggleClick();
                    return;
                }
                break;
            }
            case 6: {
                final LoginViewModel viewModel = this.viewModel;
                blSourceId = (viewModel != null);
                if (blSourceId) {
                    viewModel.showPhoneError();
                    return;
                }
                break;
            }
            case 5: {
                final LoginViewModel viewModel = this.viewModel;
                blSourceId = (viewModel != null);
                if (blSourceId) {
                    viewModel.requestCaptcha();
                    return;
                }
                break;
            }
            case 4: {
                final UserPhoneLoginPresenter presenter = this.presenter;
                blSourceId = (presenter != null);
                if (blSourceId) {
                    presenter.onClearPhoneClick();
                    return;
                }
                break;
            }
            case 3: {
                final UserPhoneLoginPresenter presenter = this.presenter;
                blSourceId = (presenter != null);
                if (blSourceId) {
                    presenter.onCloseImageClick();
                    return;
                }
                break;
            }
            case 2: {
                final UserPhoneLoginPresenter presenter = this.presenter;
                blSourceId = (presenter != null);
                if (blSourceId) {
                    presenter.onBackClick();
                    return;
                }
                break;
            }
            case 1: {
                final UserPhoneLoginPresenter presenter = this.presenter;
                blSourceId = (presenter != null);
                if (blSourceId) {
                    presenter.onCloseClick();
                    return;
                }
                break;
            }
        }
    }

    /* # 公共 boolean setVariable(int variableId, @Nullable Object variable) */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the presenter and viewModel variable ids and returns true for them. Any
        // other id returns false, so the caller knows it was not handled. The cast throws
        // ClassCastException if the object has the wrong type.
        boolean blVariableId = BR3.presenter == variableId;
        if (blVariableId) {
            setPresenter((UserPhoneLoginPresenter) variable);
            return true;
        } else {
            blVariableId = (BR3.viewModel == variableId);
            if (blVariableId) {
                setViewModel((LoginViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /* 公共 void setViewModel(@Nullable LoginViewModel viewModel) */
    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        // Stores the model, then marks 0x1000, which every live-data group in executeBindings
        // includes. The next pass therefore re-reads each live data from the new model and moves
        // each slot's registration to it, or clears it when the model is null. requestRebind
        // schedules that pass.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4096L;
        }
        notifyPropertyChanged(BR3.viewModel);
        super.requestRebind();
    }

    /* 公共 void setPresenter(@Nullable UserPhoneLoginPresenter presenter) */
    @Override
    public void setPresenter(@Nullable UserPhoneLoginPresenter presenter) {
        // Bit 0x800 feeds only the backView visibility group, together with 0x2000. Click handlers
        // read the presenter field at click time, so swapping the presenter needs no listener
        // rebinding.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2048L;
        }
        notifyPropertyChanged(BR3.presenter);
        super.requestRebind();
    }

    /* # 公共 boolean onFieldChange(int localFieldId, Object observable, int fieldId) */
    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Maps a slot number to its handler. The return value tells the framework whether a rebind
        // is needed, and slots outside 0 to 10 return false.
        switch (localFieldId) {
            case 10:
                return this.onSubmitEnabledChanged((MutableLiveData<Boolean>) observable, fieldId);
            case 9:
                return this.onLoginProcessingChanged((MutableLiveData<Boolean>) observable, fieldId);
            case 8:
                return this.onCountdownStateChanged((MutableLiveData<LoginViewModel.CaptchaState>) observable, fieldId);
            case 7:
                return this.onAgreementChanged((MediatorLiveData<Boolean>) observable, fieldId);
            case 6:
                return this.onPasswordVisibleChanged((MutableLiveData<Boolean>) observable, fieldId);
            case 5:
                return this.onCaptchaHintChanged((MutableLiveData<String>) observable, fieldId);
            case 4:
                return this.onCaptchaInputChanged((MutableLiveData<String>) observable, fieldId);
            case 3:
                return this.onPhoneValidChanged((LiveData<Boolean>) observable, fieldId);
            case 2:
                return this.onCaptchaStateChanged((MutableLiveData<LoginViewModel.CaptchaState>) observable, fieldId);
            case 1:
                return this.onCaptchaEnabledChanged((MutableLiveData<Boolean>) observable, fieldId);
            case 0:
                return this.onPhoneNumberChanged((MutableLiveData<String>) observable, fieldId);
        }
        return false;
    }

    /* # 公共 void executeBindings() */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears the mask in one locked step. A change arriving during this pass
        // therefore sets fresh bits and requests another pass instead of being wiped. Marker bits
        // added below are ORed only into this local copy.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final UserPhoneLoginPresenter presenter = this.presenter;
        final LoginViewModel viewModel = this.viewModel;
        // backView 是否可见
        boolean backViewVisible;
        // backView is shown only when the presenter is missing or its isPasswordVisible is false.
        // Without the 0x800 or 0x2000 bit the value stays false and is never applied.
        if ((dirtyFlags & 0x2800L) != 0L) {
            backViewVisible = !(presenter != null ? presenter.isPasswordVisible() : false);
        } else {
            backViewVisible = false;
        }
        float captchaInputAlpha = 0.0F;
        boolean loginEnabled;
        boolean loginProcessing;
        boolean captchaEnabled;
        boolean inputEnabled;
        int captchaButtonVisibility;
        boolean captchaSent;
        boolean loading;
        Boolean phoneValidValue;
        float phoneInputAlpha;
        LoginViewModel.CaptchaState captchaState;
        boolean captchaEmpty;
        boolean notCountdown;
        boolean notLoggingIn;
        boolean phoneInvalid;
        boolean countingDown;
        String captchaButtonTextString;
        String captchaValue;
        Boolean loggingInValue;
        boolean phoneValid;
        LiveData<Boolean> loggingInLiveData;
        boolean phoneNotEmpty;
        String loginButtonTextString;
        LiveData<Boolean> phoneValidLiveData;
        LiveData<LoginViewModel.CaptchaState> captchaStateLiveData;
        boolean phoneEmpty;
        String countdownTextValue;
        // 0x37fb covers the view model bit, the invalidate bit and every slot bit used below. When
        // none of them is set, all derived values take their defaults in the else branch.
        if ((dirtyFlags & 0x37fbL) != 0L) {
            if ((dirtyFlags & 0x3001L) != 0L) {
                final LiveData<String> phoneLiveData = viewModel != null ? viewModel.getPhoneLiveData() : null;
                // Moves slot 0's observation to the current phone live data, or drops it when
                // there is none, so future changes arrive as slot 0. Example: a null or empty
                // phone gives phoneEmpty true, which shows phoneHint and hides clearPhoneView.
                updateLiveDataRegistration(0, phoneLiveData);
                phoneEmpty = TextUtils.isEmpty(phoneLiveData != null ? phoneLiveData.getValue() : null);
                phoneNotEmpty = !phoneEmpty;
            } else {
                phoneEmpty = false;
                phoneNotEmpty = false;
            }
            if ((dirtyFlags & 0x3002L) != 0L) {
                final LiveData<Boolean> loadingLiveData = viewModel != null ? viewModel.getLoadingLiveData() : null;
                updateLiveDataRegistration(1, loadingLiveData);
                loading = safeUnbox(loadingLiveData != null ? loadingLiveData.getValue() : null);
            } else {
                loading = false;
            }
            // Runs on 0x8 or 0x100 as well as on the view model and invalidate bits. A null valid
            // value unboxes to false, so the phone counts as invalid. An invalid phone adds marker
            // 0x2000000, which triggers the captcha-state re-read further down.
            long phoneValidDirty = dirtyFlags & 0x3108L;
            if (phoneValidDirty != 0L) {
                phoneValidLiveData = viewModel != null ? viewModel.getPhoneValidLiveData() : null;
                updateLiveDataRegistration(3, phoneValidLiveData);
                phoneValidValue = phoneValidLiveData != null ? phoneValidLiveData.getValue() : null;
                phoneValid = safeUnbox(phoneValidValue);
                phoneInvalid = !phoneValid;
                if (phoneValidDirty != 0L) {
                    if (phoneInvalid) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            } else {
                phoneValidLiveData = null;
                phoneValidValue = null;
                phoneValid = false;
                phoneInvalid = false;
            }
            if ((dirtyFlags & 0x3010L) != 0L) {
                // The captcha string feeds both phoneInput's text and captchaHint, which shows
                // only while that string is null or empty.
                final LiveData<String> captchaLiveData = viewModel != null ? viewModel.getCaptchaLiveData() : null;
                updateLiveDataRegistration(4, captchaLiveData);
                captchaValue = captchaLiveData != null ? captchaLiveData.getValue() : null;
                captchaEmpty = TextUtils.isEmpty(captchaValue);
            } else {
                captchaValue = null;
                captchaEmpty = false;
            }
            if ((dirtyFlags & 0x3020L) != 0L) {
                final LiveData<String> countdownTextLiveData = viewModel != null ? viewModel.getCountdownTextLiveData() : null;
                updateLiveDataRegistration(5, countdownTextLiveData);
                countdownTextValue = countdownTextLiveData != null ? countdownTextLiveData.getValue() : null;
            } else {
                countdownTextValue = null;
            }
            long loggingInDirty = dirtyFlags & 0x3040L;
            // While logging in, the inputs are disabled and the two backgrounds dim. Example:
            // logging-in true gives notLoggingIn false, inputEnabled false, phone background alpha
            // 0.5 and captcha background alpha 0.34. Otherwise both alphas are 1.0.
            if (loggingInDirty != 0L) {
                loggingInLiveData = viewModel != null ? viewModel.getLoggingInLiveData() : null;
                updateLiveDataRegistration(6, loggingInLiveData);
                loggingInValue = loggingInLiveData != null ? loggingInLiveData.getValue() : null;
                notLoggingIn = !safeUnbox(loggingInValue);
                if (loggingInDirty != 0L) {
                    if (notLoggingIn) {
                        dirtyFlags = dirtyFlags | 0x20000L | 0x800000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10000L | 0x400000L;
                    }
                }
                inputEnabled = safeUnbox(Boolean.valueOf(notLoggingIn));
                phoneInputAlpha = notLoggingIn ? 1.0F : 0.5F;
                captchaInputAlpha = notLoggingIn ? 1.0F : 0.34F;
            } else {
                phoneInputAlpha = 0.0F;
                inputEnabled = false;
                loggingInLiveData = null;
                loggingInValue = null;
                notLoggingIn = false;
            }
            // isCaptchaSent is a plain getter, not live data. closeImageView's visibility
            // therefore updates only when the model is set or the bindings are invalidated.
            if ((dirtyFlags & 0x3000L) != 0L && viewModel != null) {
                captchaSent = viewModel.isCaptchaSent();
            } else {
                captchaSent = false;
            }
            long loginEnabledDirty = dirtyFlags & 0x30c0L;
            // Runs on slot 7 or slot 6 changes. A true value adds marker 0x20000000, which makes
            // the pass re-read the logging-in value below. That gives the password toggle's
            // enabled state a current notLoggingIn.
            if (loginEnabledDirty != 0L) {
                final LiveData<Boolean> loginEnabledLiveData = viewModel != null ? viewModel.getLoginEnabledLiveData() : null;
                updateLiveDataRegistration(7, loginEnabledLiveData);
                loginEnabled = safeUnbox(loginEnabledLiveData != null ? loginEnabledLiveData.getValue() : null);
                if (loginEnabledDirty != 0L) {
                    if (loginEnabled) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                loginEnabled = false;
            }
            long captchaStateDirty = dirtyFlags & 0x3100L;
            // Any state other than COUNTDOWN, null included, keeps captchaButtonText VISIBLE.
            // During COUNTDOWN it becomes INVISIBLE, so it keeps its layout space while
            // countdownText shows. The button text uses the first-get string only for FIRST_GET;
            // any other state uses the get-again string.
            if (captchaStateDirty != 0L) {
                captchaStateLiveData = viewModel != null ? viewModel.getCaptchaStateLiveData() : null;
                updateLiveDataRegistration(8, captchaStateLiveData);
                captchaState = captchaStateLiveData != null ? captchaStateLiveData.getValue() : null;
                final LoginViewModel.CaptchaState countdown = LoginViewModel.CaptchaState.COUNTDOWN;
                notCountdown = captchaState != countdown;
                final boolean firstGet = captchaState == LoginViewModel.CaptchaState.FIRST_GET;
                countingDown = captchaState == countdown;
                if (captchaStateDirty != 0L) {
                    dirtyFlags |= notCountdown ? 0x200000L : 0x100000L;
                }
                if ((dirtyFlags & 0x3100L) != 0L) {
                    dirtyFlags |= firstGet ? 0x8000L : 0x4000L;
                }
                captchaButtonVisibility = notCountdown ? View.VISIBLE : View.INVISIBLE;
                captchaButtonTextString = this.captchaButtonText.getResources().getString(firstGet ? R.string.user_login_input_captcha_get : R.string.user_login_input_captcha_get_again);
            } else {
                captchaState = null;
                captchaButtonTextString = null;
                countingDown = false;
                captchaStateLiveData = null;
                captchaButtonVisibility = 0;
                notCountdown = false;
            }
            long loginProcessingDirty = dirtyFlags & 0x3200L;
            if (loginProcessingDirty != 0L) {
                // Slot 9 reads the same getLoggingInLiveData as slot 6, so that live data is
                // registered under both slots. A true value selects the processing text and shows
                // loadingView; false selects the confirm text.
                final LiveData<Boolean> loginProcessingLiveData = viewModel != null ? viewModel.getLoggingInLiveData() : null;
                updateLiveDataRegistration(9, loginProcessingLiveData);
                loginProcessing = safeUnbox(loginProcessingLiveData != null ? loginProcessingLiveData.getValue() : null);
                if (loginProcessingDirty != 0L) {
                    dirtyFlags |= loginProcessing ? 0x80000L : 0x40000L;
                }
                if (loginProcessing) {
                    loginButtonTextString = this.loginButtonText.getResources().getString(R.string.login_processing);
                } else {
                    loginButtonTextString = this.loginButtonText.getResources().getString(R.string.confirm_login);
                }
            } else {
                loginButtonTextString = null;
                loginProcessing = false;
            }
            long captchaEnabledDirty = dirtyFlags & 0x3408L;
            // Runs on slot 10 or slot 3 changes. A true value adds marker 0x8000000, so the
            // phone-valid value is re-read below even when the phone-valid group did not run this
            // pass.
            if (captchaEnabledDirty != 0L) {
                final LiveData<Boolean> captchaEnabledLiveData = viewModel != null ? viewModel.getCaptchaEnabledLiveData() : null;
                updateLiveDataRegistration(10, captchaEnabledLiveData);
                captchaEnabled = safeUnbox(captchaEnabledLiveData != null ? captchaEnabledLiveData.getValue() : null);
                if (captchaEnabledDirty != 0L) {
                    if (captchaEnabled) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            } else {
                captchaEnabled = false;
            }
        } else {
            phoneInputAlpha = 0.0F;
            captchaInputAlpha = 0.0F;
            inputEnabled = false;
            captchaEnabled = false;
            loginButtonTextString = null;
            captchaButtonTextString = null;
            countingDown = false;
            countdownTextValue = null;
            phoneEmpty = false;
            captchaValue = null;
            captchaButtonVisibility = 0;
            phoneNotEmpty = false;
            captchaState = null;
            loggingInLiveData = null;
            captchaStateLiveData = null;
            phoneValidLiveData = null;
            phoneValidValue = null;
            phoneValid = false;
            phoneInvalid = false;
            captchaEmpty = false;
            loading = false;
            loginEnabled = false;
            loggingInValue = null;
            notLoggingIn = false;
            captchaSent = false;
            notCountdown = false;
            loginProcessing = false;
        }
        // 组合表达式需要的值，仅在对应分支被标记时再次读取
        if ((dirtyFlags & 0x8000000L) != 0L) {
            // Needed because captchaButtonEnabled combines captcha-enabled and phone-valid.
            // Example: only slot 10 fires, so the phone-valid group is skipped and phoneValid is
            // false. captchaEnabled true adds 0x8000000, this block then reads phoneValid true,
            // and the captcha button becomes enabled. A null live data falls back to the value
            // read earlier.
            if (viewModel != null) {
                phoneValidLiveData = viewModel.getPhoneValidLiveData();
            }
            updateLiveDataRegistration(3, phoneValidLiveData);
            phoneValid = safeUnbox(phoneValidLiveData != null ? phoneValidLiveData.getValue() : phoneValidValue);
        }
        boolean captchaNotCountingDown;
        if ((dirtyFlags & 0x20000000L) != 0L) {
            // Example: only slot 7 changes, to true. The logging-in group did not run, so
            // notLoggingIn would still be false and the toggle disabled; this re-read supplies the
            // real value.
            final LiveData<Boolean> loggingInLiveData2 = viewModel != null ? viewModel.getLoggingInLiveData() : loggingInLiveData;
            updateLiveDataRegistration(6, loggingInLiveData2);
            final boolean loggingIn = safeUnbox(loggingInLiveData2 != null ? loggingInLiveData2.getValue() : loggingInValue);
            captchaNotCountingDown = true;
            notLoggingIn = !loggingIn;
            if ((dirtyFlags & 0x3040L) != 0L) {
                if (notLoggingIn) {
                    dirtyFlags = dirtyFlags | 0x20000L | 0x800000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10000L | 0x400000L;
                }
            }
        } else {
            captchaNotCountingDown = true;
        }
        // Runs only when the phone was found invalid. It reads the captcha state again so that
        // notCountdown is current even if slot 8 did not fire: COUNTDOWN gives false, any other
        // state gives true.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            if (viewModel != null) {
                captchaStateLiveData = viewModel.getCaptchaStateLiveData();
            }
            updateLiveDataRegistration(8, captchaStateLiveData);
            if ((captchaStateLiveData != null ? captchaStateLiveData.getValue() : captchaState) == LoginViewModel.CaptchaState.COUNTDOWN) {
                captchaNotCountingDown = false;
            }
            if ((dirtyFlags & 0x3100L) != 0L) {
                dirtyFlags |= captchaNotCountingDown ? 0x200000L : 0x100000L;
            }
            notCountdown = captchaNotCountingDown;
        }
        long phoneValidDirty = dirtyFlags & 0x3108L;
        // 手机号无效且不在倒计时时显示 captchaButtonView
        boolean captchaButtonViewVisible = notCountdown;
        // captchaButtonView shows only when the phone-valid group ran, the phone is invalid and no
        // countdown is running. Example: invalid phone with FIRST_GET gives visible; an invalid
        // phone during COUNTDOWN, or any valid phone, gives gone.
        if (phoneValidDirty == 0L || !phoneInvalid) {
            captchaButtonViewVisible = false;
        }
        long captchaEnabledDirty = dirtyFlags & 0x3408L;
        // Enabled only when captcha requests are enabled and the phone is valid. The value is
        // applied only when the captcha-enabled group ran.
        boolean captchaButtonEnabled = captchaEnabledDirty != 0L && captchaEnabled && phoneValid;
        long loginEnabledDirty = dirtyFlags & 0x30c0L;
        // Enabled only when login is enabled and no login is in progress.
        boolean passwordToggleEnabled = loginEnabledDirty != 0L && loginEnabled && notLoggingIn;
        // 0x2000 comes only from invalidateAll and from the constructor's all-ones start, so
        // listeners and the text watcher are attached once per invalidation. The last
        // setTextWatcher argument makes every edit fire textChangeListener.
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.containerLayout.setOnClickListener(closeClickListener);
            this.captchaButtonView.setOnClickListener(agreeClickListener);
            this.loginButtonView.setOnClickListener(secondaryClickListener);
            this.closeImageView.setOnClickListener(closeImageClickListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, textChangeListener);
            this.captchaButtonText.setOnClickListener(captchaClickListener);
            this.clearPhoneView.setOnClickListener(clearPhoneListener);
            this.passwordToggleView.setOnClickListener(passwordToggleListener);
            this.backView.setOnClickListener(backClickListener);
        }
        if (phoneValidDirty != 0L) {
            this.captchaButtonView.setVisibility(ViewUtils.visibleOrGone(captchaButtonViewVisible));
        }
        if ((dirtyFlags & 0x3000L) != 0L) {
            this.closeImageView.setVisibility(ViewUtils.visibleOrGone(captchaSent));
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            BindingAdapters.setEnabledState(this.phoneInput, inputEnabled);
            BindingAdapters.setEnabledState(this.phoneDivider, inputEnabled);
            BindingAdapters.setEnabledState(this.phoneInputBackground, inputEnabled);
            BindingAdapters.setEnabledState(this.captchaDivider, inputEnabled);
            BindingAdapters.setEnabledState(this.captchaInputBackground, inputEnabled);
            // Alpha is set only when the SDK reported by getBuildSdkInt is 11 or higher.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                phoneInputBackground.setAlpha(phoneInputAlpha);
                captchaInputBackground.setAlpha(captchaInputAlpha);
            }
        }
        if ((dirtyFlags & 0x3010L) != 0L) {
            // TextViewBindingAdapter.setText returns early when the content is unchanged. The
            // value that textChangeListener just wrote therefore does not reset the field and
            // start another change.
            TextViewBindingAdapter.setText(phoneInput, captchaValue);
            captchaHint.setVisibility(ViewUtils.visibleOrGone(captchaEmpty));
        }
        if (captchaEnabledDirty != 0L) {
            BindingAdapters.setEnabledState(captchaButtonText, captchaButtonEnabled);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            TextViewBindingAdapter.setText(captchaButtonText, captchaButtonTextString);
            // Uses VISIBLE or INVISIBLE from the captcha-state group, never gone.
            captchaButtonText.setVisibility(captchaButtonVisibility);
            countdownText.setVisibility(ViewUtils.visibleOrGone(countingDown));
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            TextViewBindingAdapter.setText(countdownText, countdownTextValue);
        }
        if ((dirtyFlags & 0x3001L) != 0L) {
            clearPhoneView.setVisibility(ViewUtils.visibleOrGone(phoneNotEmpty));
            phoneHint.setVisibility(ViewUtils.visibleOrGone(phoneEmpty));
        }
        if (loginEnabledDirty != 0L) {
            BindingAdapters.setEnabledState(passwordToggleView, passwordToggleEnabled);
        }
        if ((dirtyFlags & 0x3200L) != 0L) {
            TextViewBindingAdapter.setText(loginButtonText, loginButtonTextString);
            loadingView.setVisibility(ViewUtils.visibleOrGone(loginProcessing));
        }
        if ((dirtyFlags & 0x2800L) != 0L) {
            this.backView.setVisibility(ViewUtils.visibleOrGone(backViewVisible));
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            // Marks captchaInputBackground as selected while the loading value is true.
            BindingAdapters.setSelectedState(this.captchaInputBackground, loading);
        }
    }

    /* 公共 boolean hasPendingBindings() */
    @Override
    public boolean hasPendingBindings() {
        // True while any bit is pending, including bits set after the last pass began.
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /* 公共 void invalidateAll() */
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so the mask becomes 0x2000 alone. No pending work is lost,
        // because every view group's mask in executeBindings includes 0x2000 and one full pass
        // recomputes everything.
        synchronized (this) {
            dirtyFlags = 8192L;
        }
        requestRebind();
    }
}
