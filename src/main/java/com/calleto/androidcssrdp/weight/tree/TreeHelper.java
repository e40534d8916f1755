/*
 * Turns arbitrary beans into a tree of Node objects and keeps that tree's icons and check states
 * consistent. convertData2Nodes reads id, parentId, showName and three flags by reflection, then
 * links parents and children by matching ids. getSortedNodes flattens the tree depth-first from
 * its roots, so every node follows its parent. filterVisibleNode picks the rows to show, and the
 * checked setters update a single node, its subtree, or its chain of ancestors.
 */
package com.calleto.androidcssrdp.weight.tree;

import com.calleto.androidcssrdp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeHelper {

    /**
     * 传入我们的普通bean，转化为我们排序后的Node
     */
    public static <T> List<Node> getSortedNodes(List<T> datas,
                                                int defaultExpandLeval, boolean hideChecked) throws IllegalArgumentException,
            IllegalAccessException {
        List<Node> result = new ArrayList<Node>();
        // 将用户数据转化为List<Node>以及形成树结构
        List<Node> nodes = convertData2Nodes(datas, hideChecked);
        // 拿到根节点
        List<Node> rootNodes = getRootNodes(nodes);
        for (Node node : rootNodes) {
            addNode(result, node, defaultExpandLeval, 1);
        }

        return result;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     */
    private static void addNode(List<Node> nodes, Node node,
                                int defaultExpandLeval, int currentLevel) {

        // Pre-order: a node is added before its children. For example, root A with child B, where
        // B has child C, and a second child D, gives A, B, C, D.
        nodes.add(node);

        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildrenNodes().size(); i++) {
            addNode(nodes, node.getChildrenNodes().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }
    }

    /**
     * 过滤出所有可见的Node
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            // 如果为跟节点，或者上层目录为展开状态
            if (node.isRoot() || node.isParentExpand()) {
                // Icons are refreshed for each shown node, so a node whose expand flag was just
                // toggled shows the matching image on the next redraw.
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 从所有节点中过滤出根节点
     */
    public static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot())
                root.add(node);
        }
        return root;
    }

    /**
     * 传入我们的普通bean，转化为我们需要的Node
     */
    public static <T> List<Node> convertData2Nodes(List<T> datas,
                                                   boolean hideChecked) throws IllegalArgumentException,
            IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        Node node = null;
        for (T t : datas) {
            String showName = null;
            String idStr = null;
            String pIdStr = null;
            boolean chkDisabled = false;
            boolean checked = false;
            boolean isExpand = false;

            Class<?> clazz = t.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();
            // Only fields declared on the bean's own class are matched, by exact name, so
            // inherited fields are never read. id, parentId and showName must be String fields,
            // and the three flags must be boolean fields. A field that is absent leaves null or
            // false.
            for (Field field : declaredFields) {
                if ("id".equals(field.getName())) {
                    field.setAccessible(true);
                    idStr = (String) field.get(t);
                }

                if ("parentId".equals(field.getName())) {
                    field.setAccessible(true);
                    pIdStr = (String) field.get(t);
                }
                if ("showName".equals(field.getName())) {
                    field.setAccessible(true);
                    showName = (String) field.get(t);
                }

                if ("checked".equals(field.getName())) {
                    field.setAccessible(true);
                    checked = field.getBoolean(t);
                }
                if ("chkDisabled".equals(field.getName())) {
                    field.setAccessible(true);
                    chkDisabled = field.getBoolean(t);
                }

                if ("isExpand".equals(field.getName())) {
                    field.setAccessible(true);
                    isExpand = field.getBoolean(t);
                }
            }

            node = new Node(idStr, pIdStr, showName);
            node.setHideChecked(hideChecked);
            //设置是否可选
            node.setChkDisabled(chkDisabled);
            //设置是否选中
            node.setChecked(checked);
            //设置展开关闭
            node.setExpand(isExpand);
            nodes.add(node);
        }

        /**
         * 设置Node间，父子关系;让两两Node都比较一次，就可以设置其中的关系
         */
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                if (n.getId().equals(m.getpId())) {
                    n.getChildrenNodes().add(m);
                    m.setParent(n);
                } else if (n.getpId().equals(m.getId())) {
                    n.setParent(m);
                    m.getChildrenNodes().add(n);
                }
            }
        }

        // 设置图片
        for (Node n : nodes) {
            setNodeIcon(n);
        }
        return nodes;
    }

    /**
     * 设置节点的图标
     */
    public static void setNodeIcon(Node n) {
        //展开
        if (n.getChildrenNodes().size() > 0 && n.isExpand()) {
            n.setIcon(R.mipmap.icon_tree_mul_none_blue);
        } else if (n.getChildrenNodes().size() > 0 && !n.isExpand()) {
            //折叠
            n.setIcon(R.mipmap.icon_tree_add_none_blue);
        } else {
            n.setIcon(-1);
        }
    }

    //设置该节点的选中
    public static void setNodeChecked(Node node, boolean checked) {

        node.setChecked(checked);
    }


    // 向下查找所有子项，进行递归的选中或者不选中设置
    public static void setChildrenNodeChecked(Node node, boolean checked) {

        // The node is set before its children, so the whole subtree ends up with the same value.
        node.setChecked(checked);
        if (node.isLeaf()) {
            return;
        }

        // 递归所有子节点，设置其子节点的状态
        for (Node n : node.getChildrenNodes()) {
            setChildrenNodeChecked(n, checked);
        }


    }


    // 向上级联，进行递归设置选中不选中父项
    public static void setParentNodeChecked(Node node) {

        // Moves up one level per call. A parent becomes checked only when every one of its
        // children is checked, and its new state then feeds the check of the next level up. For
        // example, parent P with children X (checked) and Y (unchecked) ends unchecked, whatever
        // P's earlier state was.
        if (node.isRoot()) { // 遍历到根节点时，停止递归调用
            return;
        }

        Node pNode = node.getParent();
        boolean checkPN = true;
        Loop:
        for (Node n : pNode.getChildrenNodes()) { // 遍历同级所有节点

            if (!n.isChecked()) { // 选中存在未选中项目，则父节点选中状态为false
                checkPN = false;
                break Loop;
            }

        }

        if (checkPN) { // 如果同级节点都选中，则父节点选中
            pNode.setChecked(true);
        } else {
            pNode.setChecked(false);
        }

        setParentNodeChecked(pNode); // 迭代更新父节点


    }

}
