/*
 * Lists the actions a user can take on a record, and each constant carries a Chinese display label
 * held in name.
 */
package com.calleto.androidcssrdp.entity;

public enum Operation {
    SUBMIT("提交"), DELETE("删除"), UPDATE("修改"), COPY("复制"), TRACE("查看流程图"), OPINION("查看审批意见"), BACK("取回"),
    RETRACT("撤回"), URGE("催办"), APPROVE("审批"), DELEGATE("转交"), DISABLE("暂停"), ENABLE("启用"),
    REFUSEDELEGATE("拒绝转交"), RETURN("撤销审批"), RETRACTDELEGATE("撤销转交"),
    STOP("终止"), FILE("归档"), CLAIM("接受"), UNCLAIM("撤销接受"), EXPORT("导出"), PAYATTENTION("关注"),
    CANCLEPAYATTENTION("取消关注"), DISCUSS("评论"), MAJORMATTER("设为"), DETAILSHARE("分享详情"), PRINT("打印"),
    BIZFLOWTRACE("查看业务流程"), SAVE("新增"), SELECT("查询"),DETAILTAB("页签详情"),APPDETAILSHOT("截图分享"),
    GISDETAIL("GIS跟踪");
    private String name;

    public String getName() {
        return name;
    }

    /**
     * The label lives on the shared enum constant, so setting it changes the text for every user
     * of that constant for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    Operation(String name) {
        this.name = name;
    }
}
