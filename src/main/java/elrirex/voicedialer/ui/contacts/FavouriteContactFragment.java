/*
 * Lists favourite contacts from the ContactsRepo singleton in a RecyclerView and passes each row's
 * call or SMS button to the host activity as the Contact at that adapter position.
 * filterContactsByString narrows the adapter to names containing a key. resetListAfterSearch
 * reloads the favourites from the repo and shows them again. Both need favContacts to have been
 * non-null when the view was created; otherwise no adapter exists and both leave the list alone.
 */
package elrirex.voicedialer.ui.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import elrirex.voicedialer.R;
import elrirex.voicedialer.app.AppConfiguration;
import elrirex.voicedialer.base.BaseFragment;
import elrirex.voicedialer.base.BaseFragmentWithContactList;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.list.ContactsAdapter;
import elrirex.voicedialer.list.DividerItemDecorator;
import elrirex.voicedialer.repo.ContactsRepo;
import elrirex.voicedialer.utils.LogUtils;

import org.apache.commons.lang3.StringUtils;

public class FavouriteContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler {
    private static final String TAG = LogUtils.makeLogTag(FavouriteContactFragment.class);

    private List<Contact> favContacts;

    private RecyclerView contactList;
    private ContactsAdapter contactsAdapter;
    private BaseFragment.OnRowButtonsActionClick actionCallback;
    /**
     * Set only when an adapter was built, so resetListAfterSearch never calls swap on a null
     * adapter.
     */
    private boolean canResetList = false;


    public static FavouriteContactFragment newInstance() {

        Bundle args = new Bundle();

        FavouriteContactFragment fragment = new FavouriteContactFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_all, container, false);

        contactList = contentView.findViewById(R.id.rv_all);

        favContacts = ContactsRepo.getInstance().getFavContactsFromRepo();
        if(favContacts != null) {
            // The adapter gets its own copy: swap refills its list in place, and filtering reads
            // favContacts.
            contactsAdapter = new ContactsAdapter(new ArrayList<>(favContacts), getActivity(), this);
            canResetList = true;
        }
        contactList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactList.setItemAnimator(new DefaultItemAnimator());
        contactList.addItemDecoration(new DividerItemDecorator(getActivity(), DividerItemDecoration.VERTICAL));
        // Also runs when no favourites were loaded, leaving the RecyclerView with a null adapter.
        contactList.setAdapter(contactsAdapter);


        return contentView;
    }


    @Override
    public void onMyCallButtonClicked(int position) {
        // position indexes the adapter's current list, which may be a filtered subset, so the
        // contact is taken from the adapter rather than favContacts.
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
        List<Contact> tempContactList = new ArrayList<>();
        if(favContacts != null) {
            for (Contact contact : favContacts) {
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
        // Re-reads the repo so that later filters work on its current favourites.
        favContacts = ContactsRepo.getInstance().getFavContactsFromRepo();
        contactsAdapter.swap(favContacts);
    }

    }


}
