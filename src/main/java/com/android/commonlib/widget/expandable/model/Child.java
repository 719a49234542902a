package com.android.commonlib.widget.expandable.model;

/**
 * 孩子节点,所有需要加入二级节点的实体都需要实现这个接口
 */
public interface Child {
}
