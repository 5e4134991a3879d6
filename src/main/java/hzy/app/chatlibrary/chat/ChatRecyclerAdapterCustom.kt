/*
 * Base chat-list adapter that turns a view type into a layout and leaves holder creation and
 * binding to subclasses. onCreateViewHolder inflates the type's layout and hands it to
 * getViewHolder, and onBindViewHolder forwards to initView. The item count comes from dataList,
 * which the adapter only reads.
 */
package hzy.app.chatlibrary.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose view type n (1..27) inflates the n-th layout given to the constructor.
 */
abstract class ChatRecyclerAdapterCustom(
    layout1: Int,
    layout2: Int,
    layout3: Int,
    layout4: Int,
    layout5: Int,
    layout6: Int,
    layout7: Int,
    layout8: Int,
    layout9: Int,
    layout10: Int,
    layout11: Int,
    layout12: Int,
    layout13: Int,
    layout14: Int,
    layout15: Int,
    layout16: Int,
    layout17: Int,
    layout18: Int,
    layout19: Int,
    layout20: Int,
    layout21: Int,
    layout22: Int,
    layout23: Int,
    layout24: Int,
    layout25: Int,
    layout26: Int,
    layout27: Int,
    private val dataList: List<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index 0 holds layout1, so view type n reads layoutIds[n - 1]: type 3 inflates layout3, and a
     * type of 0 or above 27 throws ArrayIndexOutOfBoundsException.
     */
    private val layoutIds = intArrayOf(
        layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10, layout11, layout12, layout13, layout14, layout15, layout16, layout17, layout18, layout19, layout20, layout21, layout22, layout23, layout24, layout25, layout26, layout27
    )

    /**
     * Must be assigned before any handler is built from this adapter, because the handlers read it
     * when they are constructed.
     */
    lateinit var initData: ChatInitData

    abstract fun getViewHolder(itemView: View): RecyclerView.ViewHolder

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutIds[viewType - 1], parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
    }

    override fun getItemCount(): Int = dataList.size
}
