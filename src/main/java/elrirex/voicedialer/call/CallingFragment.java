/*
 * Displays the contact being called, with name, photo or placeholder avatar and a status line, and
 * forwards OK and Cancel presses to the host activity. The contact arrives in the arguments bundle
 * built by newInstance. The host must implement OnCallScreenButtonsClick, or attaching fails. The
 * host drives the countdown by calling updateText, which turns a number of seconds into the status
 * text.
 */
package elrirex.voicedialer.call;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import elrirex.voicedialer.R;
import elrirex.voicedialer.app.AppConfiguration;
import elrirex.voicedialer.base.BaseFragment;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.utils.LogUtils;
import elrirex.voicedialer.utils.PrefUtils;

import static elrirex.voicedialer.common.CommonValues.KEY_CONTACT;

public class CallingFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = LogUtils.makeLogTag(CallingFragment.class);

    public static final String FRAGMENT_TAG = "CallingFragmentTag";
    private Contact contact;

    private TextView tvContactName;
    private TextView tvCallingTo;
    private ImageView btnOk;
    private ImageView btnCancel;
    private ImageView contactPhoto;
    private ImageView contactPhotoUnknown;

    private OnCallScreenButtonsClick actionCallback;
    private boolean isAutoCallEnabled;

    public CallingFragment() {
    }

    /**
     * Stores the contact as a Parcelable argument so it survives when the framework recreates the
     * fragment through its empty constructor.
     */
    public static CallingFragment newInstance(Contact contact) {
        CallingFragment fragment = new CallingFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CONTACT, contact);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         try {
            actionCallback = (OnCallScreenButtonsClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement OnCallScreenButtonsClick");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_call_new, container, false);

        contactPhotoUnknown = rootView.findViewById(R.id.call_avatar);
        contactPhoto = rootView.findViewById(R.id.iv_avatar);
        btnOk = rootView.findViewById(R.id.btn_ok);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        tvCallingTo = rootView.findViewById(R.id.tv_calling_to);
        tvContactName = rootView.findViewById(R.id.tv_contact_name);

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            contact = args.getParcelable(KEY_CONTACT);
            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "onCreateView: contact: " + contact);
            }

            // Name and photo are set only when present. With a photo URL, Glide loads it into
            // contactPhoto and the placeholder avatar is hidden; otherwise the placeholder is
            // shown.
            if (contact != null) {
                if (contact.getName() != null) {
                   tvContactName.setText(contact.getName());
                }
                if (contact.getImageUrl() != null) {
                    Glide.with(getContext()).load(contact.getImageUrl()).into(contactPhoto);
                    contactPhotoUnknown.setVisibility(View.GONE);
                } else {
                    contactPhotoUnknown.setVisibility(View.VISIBLE);
                }
            }
        }

        isAutoCallEnabled = PrefUtils.isAutoCallEnabled(getActivity());
        if (! isAutoCallEnabled) {
            tvCallingTo.setText(R.string.auto_call_disabled_tv_text);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every resume and sets the status line to the same string
        // whatever the preference. Only later updateText calls change it.
        tvCallingTo.setText(R.string.auto_call_disabled_tv_text);
    }

    /**
     * Expects a decimal integer string; non-numeric input makes Integer.valueOf throw
     * NumberFormatException. For example, 0 gives the calling text alone, 1 gives the calling-in
     * text, "1" and the singular unit, and 3 gives the calling-in text, "3" and the plural unit.
     * Negative values fall into the singular branch. It needs an attached activity, since every
     * string comes from getActivity.
     */
    public void updateText(String timer) {
        if (!AppConfiguration.IS_PROD_MODE) {
            Log.i(TAG, "updateText: " + timer);
        }
        StringBuilder timeNumber = new StringBuilder();

        int timerInt = Integer.valueOf(timer);

        if (timerInt == 0) {
            timeNumber.setLength(0);
            timeNumber.append(getActivity().getString(R.string.calling));
        } else {
            timeNumber.append(getActivity().getString(R.string.calling_in_text))
                      .append(timer);
            if (timerInt > 1) {
                timeNumber.append(getActivity().getString(R.string.seconds));
            } else {
                timeNumber.append(getActivity().getString(R.string.second));
            }
            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "updateText: " + timeNumber.toString());
            }
        }

        tvCallingTo.setText(timeNumber.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // OK passes the contact from the arguments to the host, and it is null if none was
        // supplied. Cancel passes no data.
        if (id == R.id.btn_ok) {
            actionCallback.onOkButtonClick(contact);
            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "onClick: OK clicked - let make a call");
            }
        } else if (id == R.id.btn_cancel) {
            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "onClick: CANCEL clicked - kill activity and back to contacts list" +
                    ".");
            }
            actionCallback.onAbortButtonClick();
        }
    }
}
