/*
 * Contract for a parent node that tracks its own index, flat render position and nesting level,
 * besides the expand state and children it inherits from Parent, so an adapter can place it in a
 * flattened list.
 */
package com.android.commonlib.widget.expandable.model;

import java.util.List;

public interface ExpandableParent<C extends Object> extends Parent {
    /**
     * @return 索引值
     */
    int getIndex();

    /**
     * 设置索引值
     */
    void setIndex(int index);

    /**
     * 设置孩子节点
     */
    void setChildren(List<C> children);

    /**
     * @return 当前根节点将要渲染的位置
     */
    int getFlatPosition();
    void setFlatPosition(int flatPosition);

    /**
     * 当前Parent的所属层级，例如可以以此来加入左侧距离
     */
    int getLevel();

    /**
     * 设置当前parent的所属层级
     */
    void setLevel(int level);

    /**
     * @return 要显示的标题
     */
    String getTitle();

    /**
     * 切换节点的展开状态
     */
    void toggle();

    //如果子节点类型不同，可以实现自定义类型
    int getViewType();
}
