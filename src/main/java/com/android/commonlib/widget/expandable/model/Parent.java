package com.android.commonlib.widget.expandable.model;

import java.util.List;

/**
 * 节点,所有需要加入根节点的实体都需要实现这个接口
 * 此接口还需要拥有孩子节点
 */
public interface Parent<C extends Child> {
    /**
     * 判断节点是否处于展开的状态
     * @return true:展开状态 false:折叠状态
     */
    boolean isExpanded();

    /**
     * 设置展开还是折叠此节点
     * @param isExpanded true:展开此节点 false:折叠此节点
     */
    void setExpanded(boolean isExpanded);

    /**
     * @return 父节点拥有的所有孩子节点
     */
    List<C> getChildren();

    /**
     * @return 获取所有孩子节点的数量
     */
    int getChildCount();
}
