package com.solranex.refractoryexperts.collect.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.solranex.commonlib.uislister.OtherListener
import com.solranex.commonlib.view.BackTitle
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.base.BaseListFragment
import com.solranex.refractoryexperts.collect.contract.CollectContract
import com.solranex.refractoryexperts.collect.mode.adapter.CollectAdapter
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity
import com.solranex.refractoryexperts.uis.RecycleViewDivider

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [CollectListFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 * Nothing creates it: the same job (the user's collected opinions, edit, delete) is the 关注 tab's
 * 专家见解 page (GuanzhuZhuanjiaFragment "jj" in GuanZhuaFragment), the fuller of the two (全选 as
 * well as per-row selection, paid label), and that one is the one joined.
 */
class CollectListFragment : BaseListFragment(), CollectContract.View {


    private var mParam1: String? = null
    private var mParam2: String? = null

    override fun noResult(adapter: CollectAdapter) {
        super.noResult(adapter)
        //默认展示无数据
    }

    override fun goDetail(money: String,id: Int) {
        startActivity(Intent(context,DetailWebActivity::class.java).putExtra("money",money).putExtra("id",id))
    }

    private lateinit var presenter: CollectContract.Presenter
    private fun requireView() = view!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }

    }
    override fun setPresenter(presenter: CollectContract.Presenter?) {
        this.presenter = presenter!!
    }




    override fun onCreateView(
            inflater: LayoutInflater?, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_collect_list, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recy).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.recy).addItemDecoration(
                RecycleViewDivider(context,RecyclerView.HORIZONTAL))
        presenter.start()
        requireView().findViewById<BackTitle>(R.id.backTitle).other="编辑"
        requireView().findViewById<BackTitle>(R.id.backTitle).setOtherListener(object : OtherListener {
            override fun onClick() {
                if (requireView().findViewById<BackTitle>(R.id.backTitle).other=="编辑" && presenter.edit()){
                    requireView().findViewById<BackTitle>(R.id.backTitle).other="取消"
                    requireView().findViewById<Button>(R.id.btndelete).visibility= View.VISIBLE
                }else{
                    requireView().findViewById<BackTitle>(R.id.backTitle).other="编辑"
                    presenter.canceledit()
                    requireView().findViewById<Button>(R.id.btndelete).visibility=View.GONE
                }

            }
        })
        requireView().findViewById<Button>(R.id.btndelete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.delete()
                requireView().findViewById<BackTitle>(R.id.backTitle).other="编辑"
                requireView().findViewById<Button>(R.id.btndelete).visibility=View.GONE
            }
        })
    }
    override fun initView(view: View?) {
        super.initView( view)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CollectListFragment.
         */
        fun newInstance(param1: String, param2: String) =
                CollectListFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    override fun showAdapter(adapter: CollectAdapter) {
        if (view?.findViewById<RecyclerView>(R.id.recy)!=null){
            requireView().findViewById<RecyclerView>(R.id.recy).adapter=adapter
        }
    }
}
