/*
 * Builds a horizontal row for one link element: a title text on the left and an icon-font glyph on
 * the right, with the whole row clickable. The constructor stores the context and model before
 * calling init, because init reads both to build the children and the click handler. On click, the
 * model's link type and page type choose between the form-entry screen, the form-list screen or an
 * external URI opened with ACTION_VIEW. setmTextStr passes the title through to the text child,
 * and getTitleTextView hands that child to an enclosing layout.
 */
package com.calleto.androidcssrdp.weight.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;

public class LinkInnerLinearLayout extends BaseLinearLayout {
    private ElementModel elementModel;
    private Context mContext;

    private LinkTextImage linkTextImage;
    private String mTextStr;



    private LinkTextView linkTextView;



    public LinkInnerLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        // init has to come after both fields are set, since every child and the click handler read
        // them.
        init();
    }

    @Override
    public void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        linkTextView = new LinkTextView(mContext, elementModel);
        linkTextView.setBackground(null);
        addView(linkTextView);
        linkTextView.setmWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setmTitleTvMargin(mContext, linkTextView);

        linkTextImage = new LinkTextImage(mContext, elementModel);
        linkTextImage.setBackground(null);
        addView(linkTextImage);
        linkTextImage.setmWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        linkTextImage.setmHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        linkTextImage.setmGravity(Gravity.CENTER_VERTICAL);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link type of "0" stays inside the app; a null link type would throw a
                // NullPointerException here when the row is clicked.
                if (elementModel.getLinkType().equals("0")) {
                    // Page type "0" opens the form-entry screen, and any other value opens the
                    // form list for the same form id.
                    if (elementModel.getLinkPageType().equals("0")) {
                        // 跳转表单
                        Intent intent = new Intent(mContext, FormAddActivity.class);
                        intent.putExtra("formId", elementModel.getLinkAddress());

                        FormMethod formMethod = new FormMethod();
                        // The save URL is Constant.PRIVATE_URL followed by whatever
                        // Utils.subStringLast returns for the model's call method.
                        String saveURL = Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod());
                        formMethod.setSaveURL(saveURL);

                        // putExtra only accepts a Serializable or Parcelable object here, so
                        // FormMethod must be one of them for this to compile.
                        intent.putExtra("formMethod", formMethod);
                        intent.putExtra("moduleFlag",0);
                        mContext.startActivity(intent);
                    } else {
                        // 跳转页面列表
                        Intent intent = new Intent(mContext, FormListActivity.class);
                        intent.putExtra("formId", elementModel.getLinkAddress());
                        mContext.startActivity(intent);
                    }
                }

                // This is a separate check rather than an else branch, so any link type other than
                // "0" or "1" makes the click do nothing.
                if (elementModel.getLinkType().equals("1")) {
                    // 跳转外链
                    Uri uri = Uri.parse(elementModel.getLinkAddress());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no installed app can handle the URI, the exception is only printed and
                    // the click has no visible effect.
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void setmTextStr(String mTextStr) {
        this.mTextStr = mTextStr;
        linkTextView.setmTextStr(mTextStr);
    }

    public LinkTextView getTitleTextView() {
        return linkTextView;
    }

}
