/*
 * Lays out a plain home-page container in one pass from its constructor. It adds the inflated
 * layout, wires the "更多" link to onMoreClick, and builds every block through the inherited
 * initData. The header is then derived from the block list and from isShowMore. If there are no
 * blocks, the whole container is hidden.
 */
package com.calleto.androidcssrdp.weight.homePage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.HomeContainerModel;
import com.calleto.androidcssrdp.entity.ReportBlockTypeEnum;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.List;

/**
 * Plain home-page container: all its blocks side by side in one row (scrolling sideways when they
 * are wider than the screen), under a header with the block name and a "更多" link.
 */
public class HomeContainerLinearLayout extends HomeBaseContainerLinearLayout {
    private View headLayout;
    private TextView nameTv;
    private TextView moreTv;

    public HomeContainerLinearLayout(Context context, HomeContainerModel model) {
        super(context, model, R.layout.weight_home_container);
        // rootView is added here, once. Subclasses of the base container are expected to attach it
        // themselves.
        addView(rootView);
        headLayout = rootView.findViewById(R.id.head_layout);
        nameTv = rootView.findViewById(R.id.name_tv);
        moreTv = rootView.findViewById(R.id.more_tv);
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
        // The header views must be found before initBlocks runs, since it writes to them.
        initBlocks();
    }

    private void initBlocks() {
        List<HomeBlockModel> blockList = homeContainerModel.getBlockList();
        // With no blocks, the container is removed from the layout and keeps no header.
        if (Utils.listIsEmpty(blockList)) {
            setVisibility(GONE);
            return;
        }
        for (HomeBlockModel blockModel : blockList) {
            initData(blockModel);
        }
        // isShowMore follows the last block built; "更多" reaches the first block (onMoreClick).
        String title = "";
        HomeBlockModel firstBlock = blockList.get(0);
        // The block name becomes the title only when the container holds exactly one block and
        // that block does not draw its own title. With two blocks, the title is always empty.
        if (blockList.size() == 1 && !hasOwnTitle(firstBlock.getShowType())) {
            title = firstBlock.getName();
        }
        nameTv.setText(title);
        moreTv.setVisibility(isShowMore ? VISIBLE : GONE);
        // The header stays only if it has something to show. With an empty title and isShowMore
        // false, it is removed.
        headLayout.setVisibility(!Utils.stringIsEmpty(title) || isShowMore ? VISIBLE : GONE);
    }

    /**
     * Blocks that show their own name, or that need no header: banners, query bars, dials and
     * cards.
     */
    private boolean hasOwnTitle(String showType) {
        // The codes are compared from the enum side, so a null showType simply gives false, and
        // the block's name is used as the title.
        return ReportBlockTypeEnum.SLIDESHOW.getCode().equals(showType)
                || ReportBlockTypeEnum.QUERY.getCode().equals(showType)
                || ReportBlockTypeEnum.BOARDCHART.getCode().equals(showType)
                || ReportBlockTypeEnum.TARGETCARD.getCode().equals(showType)
                || ReportBlockTypeEnum.MULTITARGETCARD.getCode().equals(showType);
    }
}
