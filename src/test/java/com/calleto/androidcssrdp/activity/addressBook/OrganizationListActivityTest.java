/*
 * Walks the organization screen. The top level lists departments followed by users, and a
 * department row opens the same activity one level down. A user row opens the colleague card with
 * its userId. Page 1 of the pager lists all members, and the search box opens the user search with
 * module flag 21.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;

import org.junit.Test;

public class OrganizationListActivityTest extends AddressBookTest {

    @Test
    public void departmentsOpenTheirLevelAndUsersTheirCard() {
        OrganizationListActivity top = function("组织架构", OrganizationListActivity.class);
        assertEquals("组织架构", top.titleBarNameTv.getText().toString());
        ListView departments = rows(top.findViewById(R.id.organization_list), 3);
        assertEquals("示例科技有限公司", text(top, R.id.company_tv));
        // A department row shows the department's name followed by its member count in brackets.
        assertEquals("研发部(2)", rowText(departments, 0, R.id.depart_tv));
        // Row 2 follows the two departments and is a user row, so it fills name_tv instead.
        assertEquals("赵六", rowText(departments, 2, R.id.name_tv));

        int lists = sentTo("organizationList");
        clickRow(departments, 0, R.id.content_layout);
        OrganizationListActivity level = next(top, OrganizationListActivity.class);
        ListView users = rows(level.findViewById(R.id.organization_list), 2);
        // The sub-level header joins the company and the department with " > ".
        assertEquals("示例科技有限公司 > 研发部", text(level, R.id.company_tv));
        assertEquals("李四", rowText(users, 1, R.id.name_tv));
        // Opening a sub-level sends no extra organizationList request, because the count is
        // unchanged.
        assertEquals(lists, sentTo("organizationList"));

        clickRow(users, 1, R.id.content_layout);
        assertEquals("u2", next(level, TeamUserInfoActivity.class).getIntent().getStringExtra("userId"));
        // The top level still responds after a sub-level has been opened above it.
        clickRow(departments, 1, R.id.content_layout);
        next(top, OrganizationListActivity.class);

        ((ViewPager) top.findViewById(R.id.pager)).setCurrentItem(1);
        // Pager page 1 is the flat member list, with four rows here.
        ListView members = rows(top.findViewById(R.id.user_list), 4);
        assertEquals("王五", rowText(members, 2, R.id.name_tv));
        clickRow(members, 2, R.id.content_layout);
        assertEquals("u3", next(top, TeamUserInfoActivity.class).getIntent().getStringExtra("userId"));

        top.findViewById(R.id.search_name_et).performClick();
        // The search box passes module flag 21 to UserSearchActivity, and 0 is only the default
        // when the extra is absent.
        assertEquals(21, next(top, UserSearchActivity.class).getIntent().getIntExtra("moduleFlag", 0));
    }
}
