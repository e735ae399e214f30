/*
 * Shows Contact rows in a RecyclerView, each with name, number and an avatar loaded through Glide.
 * Row clicks and SMS-button clicks go from ContactHolder to the ClickHandler given at
 * construction, with the row's adapter position, so the caller can fetch the contact with getItem.
 * Tapping the placeholder avatar instead opens the dialer directly with a tel: URI. swap replaces
 * the shown contacts and redraws every row.
 */
package elrirex.voicedialer.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import elrirex.voicedialer.R;
import elrirex.voicedialer.data.Contact;

import static elrirex.voicedialer.common.CommonValues.TEL_PREFIX;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder> {

    private ClickHandler clickHandler;
    /**
     * Held by reference: swap clears and refills this same list, so the list the caller passed to
     * the constructor changes too.
     */
    private List<Contact> contacts;
    private Context context;


    public ContactsAdapter(List<Contact> contacts, Context context, ClickHandler clickHandler) {
        this.contacts = contacts;
        this.context = context;
        this.clickHandler = clickHandler;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {

        // Declared final so the anonymous click listener below can capture the contact of this
        // bind.
        final Contact contact = contacts.get(position);
        // Set on every bind because a holder is created without a handler; until then its onClick
        // returns early.
        holder.clickHandler = clickHandler;
        holder.phone.setText(contact.getNumber());
        holder.name.setText(contact.getName());
        // With an image URL, Glide loads it and the placeholder is hidden; without one, the
        // placeholder is shown and tapping it opens the dialer for this contact's number.
        if (contact.getImageUrl() != null) {
            Glide.with(context).load(contact.getImageUrl()).into(holder.avatar);
            holder.avatar_unknown.setVisibility(View.GONE);
        } else {
            holder.avatar_unknown.setVisibility(View.VISIBLE);
            holder.avatar_unknown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse(TEL_PREFIX + contact.getNumber()));
                    context.startActivity(callIntent);
                }
            });
        }
    }

    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * When no list is held yet, the given list is adopted by reference; otherwise its items are
     * copied into the existing list. notifyDataSetChanged then redraws all rows.
     */
    public void swap(List<Contact> data) {
        if (contacts != null) {
            contacts.clear();
            contacts.addAll(data);
        } else {
            contacts = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row views once and registers itself as the click listener for both the whole
     * row and the SMS button.
     */
    public static class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private TextView phone;
        private ImageView avatar;
        private ImageView avatar_unknown;
        private ImageView sms;
        private ClickHandler clickHandler;

        public ContactHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            phone = itemView.findViewById(R.id.tv_phone);
            avatar = itemView.findViewById(R.id.avatar);
            sms = itemView.findViewById(R.id.btn_sms);
            avatar_unknown = itemView.findViewById(R.id.avatar_unknown);
            itemView.setOnClickListener(this);
            sms.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (clickHandler == null) return;
            // The clicked view's id tells the two sources apart: the SMS button goes to
            // onMySmsButtonClicked, and any other click, the row itself, goes to
            // onMyCallButtonClicked, each with the current adapter position.
            if (view.getId() == R.id.btn_sms)
                clickHandler.onMySmsButtonClicked(getAdapterPosition());
            else
                clickHandler.onMyCallButtonClicked(getAdapterPosition());

        }
    }

    /**
     * Positions passed to these methods index the adapter's list and can be handed to getItem.
     */
    public interface ClickHandler {
        void onMySmsButtonClicked(int position);

        void onMyCallButtonClicked(int position);
    }
}
