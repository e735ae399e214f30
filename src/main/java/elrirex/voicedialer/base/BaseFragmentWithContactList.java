package elrirex.voicedialer.base;

/**
 * This fragment type is used in activity where activity is using RecyclerView with
 * contact list. We need search option, we need to have reset search results option
 *
 */
public abstract class BaseFragmentWithContactList extends BaseFragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BaseFragmentWithContactList(){
        // Required empty public constructor
    }

    /**
     * Filter contacts list by search query
     * @param query search query
     */
    public abstract void filterContactsByString(String query);

    /**
     * Reset search results
     */
    public abstract void resetListAfterSearch();

}
