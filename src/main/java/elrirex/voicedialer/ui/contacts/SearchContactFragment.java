/*
 * Shows contact search results in a RecyclerView. It starts from the last result held by
 * ContactsRepo and replaces it whenever a MessageEvent arrives on the default EventBus. The
 * fragment is registered only between onStart and onStop, so events posted outside that window
 * never reach it. Row call and SMS buttons go to the host as Contacts through
 * OnRowButtonsActionClick, and filterContactsByString and resetListAfterSearch narrow and restore
 * the list from searchResult. With auto-pick on, a new result presses the first row's call button
 * after a delay.
 */
package elrirex.voicedialer.ui.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import elrirex.voicedialer.MessageEvent;
import elrirex.voicedialer.R;
import elrirex.voicedialer.app.AppConfiguration;
import elrirex.voicedialer.base.BaseFragment;
import elrirex.voicedialer.base.BaseFragmentWithContactList;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.list.ContactsAdapter;
import elrirex.voicedialer.list.DividerItemDecorator;
import elrirex.voicedialer.repo.ContactsRepo;
import elrirex.voicedialer.utils.LogUtils;
import elrirex.voicedialer.utils.PrefUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static elrirex.voicedialer.common.CommonValues.DELAY_BEFORE_AUTO_PICK_ACTION;

public class SearchContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler {
    private static final String TAG = LogUtils.makeLogTag(SearchContactFragment.class);

    private List<Contact> searchResult;
    private boolean isAutoPickingOn;

    private RecyclerView contactList;
    private TextView tvTapTo;
    private TextView tvStartSearch;

    private ContactsAdapter contactsAdapter;
    private BaseFragment.OnRowButtonsActionClick actionCallback;
    /**
     * Stays false until the first MessageEvent, so a reset before any event leaves a filtered list
     * as it is.
     */
    private boolean canResetList = false;

    public static SearchContactFragment newInstance() {

        Bundle args = new Bundle();

        SearchContactFragment fragment = new SearchContactFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            actionCallback = (BaseFragment.OnRowButtonsActionClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnRowButtonsActionClick");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        tvTapTo.setVisibility(View.INVISIBLE);
        tvStartSearch.setVisibility(View.INVISIBLE);

        contactsAdapter.swap(event.contactList);
        // The event's list becomes the base for later filters and resets.
        searchResult = event.contactList;
        canResetList  = true;
        if (!AppConfiguration.IS_PROD_MODE) {
            Log.i(TAG, "onMessageEvent: isAutoPickingOn: " + isAutoPickingOn + "contacts: " + contactsAdapter.getItemCount());
        }
        // Re-read on each event, so a preference change takes effect on the next result.
        isAutoPickingOn = PrefUtils.isAutoPickFirstContactEnabled(this.getActivity());
        if (isAutoPickingOn && (contactsAdapter.getItemCount() > 0)) {
            // The delayed action presses position 0 of whatever the adapter holds when it fires,
            // which may be a filtered list by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onMyCallButtonClicked(0);

                }
            }, DELAY_BEFORE_AUTO_PICK_ACTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        List<Contact> contacts;

        View contentView = inflater.inflate(R.layout.fragment_search_result, container, false);
        tvTapTo = contentView.findViewById(R.id.tap_to);
        tvStartSearch = contentView.findViewById(R.id.start_search);
        contactList = contentView.findViewById(R.id.rv_all);

        // contacts must be non-null for size(); an empty result keeps the tap and start-search
        // hints visible.
        contacts = ContactsRepo.getInstance().getResultFromRepo();
        if (contacts.size() > 0) {
            tvTapTo.setVisibility(View.INVISIBLE);
            tvStartSearch.setVisibility(View.INVISIBLE);
        }

        // The adapter gets its own copy: swap refills its list in place, and filtering reads
        // searchResult.
        contactsAdapter = new ContactsAdapter(new ArrayList<>(contacts), getActivity(), this);
        // The repo's list is the filter base until an event replaces it.
        searchResult = contacts;

        contactList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactList.setItemAnimator(new DefaultItemAnimator());
        contactList.addItemDecoration(new DividerItemDecorator(getActivity(), DividerItemDecoration.VERTICAL));
        contactList.setAdapter(contactsAdapter);


        return contentView;
    }

    @Override
    public void onMyCallButtonClicked(int position) {
        // Taken from the adapter because position refers to its possibly filtered list.
        Contact contact = contactsAdapter.getItem(position);

        if (!AppConfiguration.IS_PROD_MODE) {
            Log.i(TAG, "onMyCallButtonClicked: " + " returned position: " + position + " " +contact.toString());
        }
        actionCallback.onCallButtonClick(contact);
    }

    @Override
    public void onMySmsButtonClicked(int position) {
        Contact contact = contactsAdapter.getItem(position);

        if (!AppConfiguration.IS_PROD_MODE) {
            Log.i(TAG, "onMySMSButtonClicked: " + " returned position: " + position + " " +contact.toString());
        }

        actionCallback.onSmsButtonClick(contact);
    }

    @Override
    public void filterContactsByString(String key) {
        // Same matching as the favourites list: case-insensitive substring on the name, null names
        // dropped, and an empty key keeps all named contacts.
        List<Contact> tempContactList = new ArrayList<>();

        if (searchResult != null) {
            for (Contact contact : searchResult) {
                String name = contact.getName();
                if (name != null && StringUtils.containsIgnoreCase(name, key))
                    tempContactList.add(contact);
            }

            contactsAdapter.swap(tempContactList);
        }
    }

    @Override
    public void resetListAfterSearch() {
        if(canResetList) {
            // Restores the full last result; after filtering 10 contacts down to 2, all 10 come
            // back.
            contactsAdapter.swap(new ArrayList<>(searchResult));
        }
    }


}
