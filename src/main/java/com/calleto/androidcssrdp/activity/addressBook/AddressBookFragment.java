/*
 * Builds the address-book tab from a four-cell function grid, a search box and a two-page tab
 * pager, and routes taps from each of them. initViews fills functionModelList and the pager in one
 * pass. onItemClick then reads a cell's name back from that list, so the grid labels and the
 * constants it compares against must stay the same strings. Both search triggers go through
 * startSearch and differ only in the moduleFlag extra.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseFragment;
import com.calleto.androidcssrdp.adapter.activity.addressBook.AddressBookFunctionGridAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.OrganizationPagerAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FunctionModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The address-book tab. A function grid opens the organization tree (OrganizationListActivity)
 * and the chat groups and teams (TeamListActivity), each with its name as the functionName extra;
 * its "external contacts" and "phone contacts" cells switch the tab pages below, which hold
 * ExternalContactsFragment and PhoneContactsFragment. The search box searches colleagues
 * (UserSearchActivity moduleFlag 20); the search icon of the tab row searches the page shown
 * (22 external contacts, 23 phone contacts).
 */
public class AddressBookFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These names serve as the grid labels and as the keys onItemClick matches; the last two are
     * also the tab titles.
     */
    public static final String ORGANIZATION = "组织架构";
    public static final String TEAM = "群组";
    public static final String EXTERNAL_CONTACTS = "外部联系人";
    public static final String PHONE_CONTACTS = "手机通讯录";

    private EditText searchNameEt;
    private GridView functionGv;
    private TabLayout tabLayout;
    private ImageView tabSearchIv;
    private ViewPager viewPager;

    private List<FunctionModel> functionModelList = new ArrayList<>();
    private AddressBookFunctionGridAdapter functionGridAdapter;
    /**
     * The order must match fragmentList in initViews, with index 0 external and 1 phone, because
     * onItemClick and onClick rely on these indices.
     */
    private final String[] tabTitle = {EXTERNAL_CONTACTS, PHONE_CONTACTS};

    /**
     * The arguments bundle stays empty because the fragment takes no parameters.
     */
    public static AddressBookFragment newInstance() {
        Bundle args = new Bundle();
        AddressBookFragment fragment = new AddressBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_address_book;
    }

    @Override
    public void initViews(View view) {
        searchNameEt = view.findViewById(R.id.search_name_et);
        functionGv = view.findViewById(R.id.function_gv);
        tabLayout = view.findViewById(R.id.tablayout);
        tabSearchIv = view.findViewById(R.id.tab_search_iv);
        viewPager = view.findViewById(R.id.pager);

        // Not focusable: a tap opens the search screen instead of the keyboard.
        searchNameEt.setFocusable(false);
        searchNameEt.setOnClickListener(this);
        tabSearchIv.setOnClickListener(this);

        // The list is cleared first so that a second initViews on the same instance does not
        // append another set of four cells.
        functionModelList.clear();
        functionModelList.add(new FunctionModel(R.mipmap.icon_address_book_organization, ORGANIZATION));
        functionModelList.add(new FunctionModel(R.mipmap.icon_address_book_team, TEAM));
        functionModelList.add(new FunctionModel(R.mipmap.icon_address_book_external, EXTERNAL_CONTACTS));
        functionModelList.add(new FunctionModel(R.mipmap.icon_address_book_phone, PHONE_CONTACTS));
        functionGridAdapter = new AddressBookFunctionGridAdapter(context);
        functionGridAdapter.setData(functionModelList);
        functionGv.setAdapter(functionGridAdapter);
        functionGv.setOnItemClickListener(this);

        // The indicator and the selected tab text take the theme colour, a colour string parsed by
        // Color.parseColor; unselected text stays c_333333.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Constant.theme.themeColor));
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.c_333333), Color.parseColor(Constant.theme.themeColor));
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ExternalContactsFragment.newInstance());
        fragmentList.add(PhoneContactsFragment.newInstance());
        // getChildFragmentManager ties the two page fragments to this fragment rather than to the
        // host activity.
        viewPager.setAdapter(new OrganizationPagerAdapter(getChildFragmentManager(), fragmentList, tabTitle));
        // setupWithViewPager links tab selection and page swipes both ways and builds one tab per
        // adapter page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes functionModelList directly because the adapter was given that same
        // list; for example, position 3 gives PHONE_CONTACTS and shows page 1.
        String functionName = functionModelList.get(position).getName();
        if (ORGANIZATION.equals(functionName)) {
            Intent intent = new Intent(context, OrganizationListActivity.class);
            intent.putExtra("functionName", functionName);
            startActivity(intent);
        } else if (TEAM.equals(functionName)) {
            Intent intent = new Intent(context, TeamListActivity.class);
            intent.putExtra("functionName", functionName);
            startActivity(intent);
        } else if (EXTERNAL_CONTACTS.equals(functionName)) {
            // The last two cells open no screen; they move the pager to the matching page, 0 or 1
            // as built in initViews.
            viewPager.setCurrentItem(0);
        } else if (PHONE_CONTACTS.equals(functionName)) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, and any other id is ignored.
        switch (v.getId()) {
            case R.id.search_name_et:
                startSearch(20);
                break;
            case R.id.tab_search_iv:
                // The flag follows the page shown: page 0 gives 22, and any other page gives 23.
                startSearch(viewPager.getCurrentItem() == 0 ? 22 : 23);
                break;
        }
    }

    /**
     * Every search goes to UserSearchActivity, and only the moduleFlag extra tells it which list
     * to search.
     */
    private void startSearch(int moduleFlag) {
        Intent intent = new Intent(context, UserSearchActivity.class);
        intent.putExtra("moduleFlag", moduleFlag);
        startActivity(intent);
    }
}
