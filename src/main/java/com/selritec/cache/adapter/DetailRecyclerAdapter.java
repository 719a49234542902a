/*
 * Feeds a RecyclerView from a list of CleanItem, using each item's type as its view type, and
 * relays item actions from holders to an outer listener. Holders come from ViewHolderFactory and
 * are cached per view type in holderCache; a later creation of a cached type reuses that holder.
 * itemsById indexes items by type: setItems rebuilds it, and getItemById fills it on a miss.
 */
package com.selritec.cache.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cleaner.core.model.CleanItem;
import com.selritec.cache.ViewHolderFactory;
import com.selritec.cache.item.AbstractCleanItem;
import com.selritec.cache.item.BaseItemHolder;
import com.selritec.cache.item.ItemActionListener;
import com.selritec.cache.item.SizeDisplayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DetailRecyclerAdapter extends RecyclerView.Adapter 
    implements ItemActionListener 
{

    /**
     * Receives the click, long-click and selection callbacks that this adapter gets as the
     * holders' ItemActionListener.
     */
    public ItemActionListener listener;
    
    private SizeDisplayItem.SizeListener sharedListener;
    
    /**
     * The adapter keeps its own list, so later changes to the caller's list are not seen until
     * setItems is called again.
     */
    private List<CleanItem> items = new ArrayList<CleanItem>();

    /**
     * Keyed by view type, which is the item's type.
     */
    public final Map<Integer, BaseItemHolder> holderCache = new HashMap<Integer, BaseItemHolder>();
    
    private final Map<Integer, CleanItem> itemsById = 
            new HashMap<Integer, CleanItem>();
    
    public DetailRecyclerAdapter(List<CleanItem> items)
    {
        setItems(items);
    }
    
    /**
     * A null list is ignored and the old items are kept. itemsById is rebuilt from the new list, and
     * a later item with the same type replaces the earlier one. No change notification is sent here.
     */
    public final void setItems(List<CleanItem> items)
    {
        if (items != null)
        {
            this.items.clear();
            this.items.addAll(items);
            itemsById.clear();
            
            List<CleanItem> copyItems = new ArrayList<CleanItem>();
            copyItems.addAll(items);
            
            try
            {
                // 按照自定意的编号存储起来
                for (int i = 0; i < copyItems.size(); i++)
                {
                    if (i >= 0 && i < copyItems.size())
                    {
                        CleanItem item = copyItems.get(i);
                        // Keys are item types, not positions.
                        itemsById.put(item.type, item);
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }
    
    public final CleanItem getItemById(int id)
    {
        // On a miss, every item is scanned; the last match wins and is cached. A miss that finds
        // nothing is not cached, so repeated misses rescan the list.
        CleanItem itemById = itemsById.get(id);
        
        if (itemById == null)
        {
            try
            {
                Iterator<CleanItem> iterator = items.iterator();
                
                while (iterator.hasNext())
                {
                    CleanItem next = iterator.next();
                    if (next != null && next.type == id)
                    {
                        itemById = next;
                        itemsById.put(id, next);
                    }
                }
            }
            catch (Exception e)
            {
                return itemById;
            }
        }
        
        return itemById;
    }
    
    public final BaseItemHolder getCachedHolder(int type)
    {
        return holderCache.get(type);
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A holder already made for this view type is returned again instead of a new one.
        BaseItemHolder holder = getCachedHolder(viewType);
        
        if (holder == null)
        {
            holder = ViewHolderFactory.createHolder(parent.getContext(), viewType);
            holderCache.put(viewType, holder);
        }
        
        // AbstractCleanItem holders report to this adapter, which forwards to listener;
        // SizeDisplayItem holders get sharedListener instead.
        if (holder instanceof AbstractCleanItem)
        {
            AbstractCleanItem baseItem = (AbstractCleanItem) holder;
            baseItem.setListener(this);
        }
        else if (holder instanceof SizeDisplayItem)
        {
            SizeDisplayItem baseItem = (SizeDisplayItem) holder;
            baseItem.listener = sharedListener;
        }
        
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Positions at or past the end of the list are skipped without binding.
        if (holder != null && items != null && position < items.size())
        {
            ((BaseItemHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public final int getItemCount()
    {
        return items != null ? items.size() : 0;
    }
    
    @Override
    public final int getItemViewType(int position)
    {
        // An out-of-range position or a null item falls back to view type 1.
        if (items != null && position < items.size())
        {
            CleanItem item = items.get(position);
            
            if (item != null)
            {
                return item.type;
            }
        }
        
        return 1;
    }

    /**
     * Each forwarded callback is dropped when no outer listener is set.
     */
    @Override
    public final void onItemClick(int type, RecyclerView.ViewHolder holder, int position) 
    {
        if (listener != null)
        {
            listener.onItemClick(type, holder, position);
        }
    }

    @Override
    public final void onItemLongClick(int type, RecyclerView.ViewHolder holder, int position)
    {
        if (listener != null)
        {
            listener.onItemLongClick(type, holder, position);
        }
    }

    
    @Override
    public final void onItemSelected(int type, boolean isChecked, long size)
    {
        if (listener != null)
        {
            listener.onItemSelected(type, isChecked, size);
        }
    }

}
