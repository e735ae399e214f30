/*
 * Shows the contact being called: its name, a photo loaded with Glide or a placeholder, and a
 * status line that the host activity rewrites through updateText during its countdown. The OK and
 * Cancel buttons are routed through onClick to the host, which onAttach requires to implement
 * BaseFragment.OnCallScreenButtonsClick. The contact comes from the arguments bundle that
 * newInstance builds under KEY_CONTACT.
 */
package elrirex.voicedialer.ui.call;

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

    public static final String FRAGMENT_TAG = "CallingFragmentTag";
    private String TAG = LogUtils.makeLogTag(CallingFragment.class);
    private Contact contact;

    private ImageView contactPhotoUnknown;
    private ImageView contactPhoto;

    private TextView tvCallingTo;
    private TextView tvContactName;
    private ImageView btnOk;
    private ImageView btnCancel;

    private BaseFragment.OnCallScreenButtonsClick actionCallback;
    private boolean isAutoCallEnabled;

    public static CallingFragment newInstance(Contact contact) {

        Bundle args = new Bundle();
        args.putParcelable(KEY_CONTACT, contact);
        CallingFragment fragment = new CallingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            actionCallback = (BaseFragment.OnCallScreenButtonsClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCallScreenButtonsClick");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_call_new, container, false);
        contactPhotoUnknown = contentView.findViewById(R.id.call_avatar);
        contactPhoto = contentView.findViewById(R.id.iv_avatar);
        btnOk = contentView.findViewById(R.id.btn_ok);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        tvCallingTo = contentView.findViewById(R.id.tv_calling_to);
        tvContactName = contentView.findViewById(R.id.tv_contact_name);

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {

            // May be null. The name and photo views then keep their layout defaults, and OK passes
            // null to the host.
            contact = arguments.getParcelable(KEY_CONTACT);

            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "onCreateView: contact: " + this.contact);
            }

            if (contact != null) {
                if (contact.getName() != null){
                    tvContactName.setText(contact.getName());

                }
                // With a photo URL the placeholder view is hidden; without one, contactPhoto is
                // left as laid out.
                if (this.contact.getImageUrl() != null) {
                    Glide.with(this.getContext()).load(contact.getImageUrl()).into(contactPhoto);
                    contactPhotoUnknown.setVisibility(View.GONE);
                } else {
                    contactPhotoUnknown.setVisibility(View.VISIBLE);

                }
            }

        }


        // With auto-call off no countdown will arrive, so the line shows the disabled text
        // instead.
        isAutoCallEnabled = PrefUtils.isAutoCallEnabled(this.getActivity());
        if (!isAutoCallEnabled) {
            tvCallingTo.setText(R.string.auto_call_disabled_tv_text);
        }

        return contentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and sets the disabled text whatever the preference, replacing the
        // countdown's last value.
        tvCallingTo.setText(R.string.auto_call_disabled_tv_text); }

    /**
     * time must be an integer string, or Integer.valueOf throws NumberFormatException, and the
     * fragment must be attached for getActivity. "3" gives calling_in_text + "3" + seconds, "1"
     * takes the singular second, and "0" gives just calling; negative values also take the
     * singular.
     */
    public void updateText(String time) {

        if (!AppConfiguration.IS_PROD_MODE) {
            Log.i(TAG, "updateText: " + time);
        }
        StringBuilder sb = new StringBuilder();

        int intTime = Integer.valueOf(time);
        if (intTime != 0) {
            sb.append(this.getActivity().getString(R.string.calling_in_text));
            sb.append(time);
            sb.append((intTime > 1) ? this.getActivity().getString(R.string.seconds) : this.getActivity().getString(R.string.second));

            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "updateText: " + sb.toString());
            }
        } else {
            sb.setLength(0);
            sb.append(this.getActivity().getString(R.string.calling));
        }
        tvCallingTo.setText(sb.toString());

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; both buttons share this listener, as set in
        // onCreateView.
        switch (v.getId()) {
            case R.id.btn_ok: {
                actionCallback.onOkButtonClick(this.contact);
                if (!AppConfiguration.IS_PROD_MODE) {
                    Log.i(TAG, "onClick: OK clicked - let make a call");
                }

            }
            break;
            case R.id.btn_cancel: {
                if (!AppConfiguration.IS_PROD_MODE) {
                    Log.i(TAG, "onClick: CANCEL clicked - kill activity and back to contacts list.");
                }
                actionCallback.onAbortButtonClick();
            }
            break;
        }
    }


}
