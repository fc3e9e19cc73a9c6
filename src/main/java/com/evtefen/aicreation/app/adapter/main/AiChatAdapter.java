/*
 * List adapter that draws a chat as user and robot bubbles from ChatMessage items. For each row
 * onBind hides both bubbles and then shows one by message type. A pending robot message shows a
 * three-dot animation driven by an IntervalTimer, while a settled one shows its text with a
 * streaming or finished footer. The timer and the isWrite flag are shared by every row, so binding
 * one row affects the others. The export control in each row shares the message text unless that
 * message is pending or a reply is still being written.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.model.prop.UserModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseAdapter;
import max.main.manager.IntervalTimer;

import account.AccountService;
import account.ShareManager;

import app.model.ChatMessage;

public class AiChatAdapter extends BaseAdapter<AiChatAdapter.AiChatViewHolder, ChatMessage> {
    public AiChatAdapter(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_chat;
    }

    /**
     * One timer for the whole adapter, created on the first bind; starting or stopping it from any
     * row affects the animation of every row.
     */
    IntervalTimer loadingIntervalManager;

    /**
     * True while a robot reply is being written: it is set when a settled but unfinished robot
     * message binds, and cleared when an ended one binds.
     */
    boolean isWrite = false;

    @Override
    public void onBind(final AiChatViewHolder holder, int position, final ChatMessage model) {
        if(loadingIntervalManager==null) {
            loadingIntervalManager = appContext.interval();
        }
        // Rows are reused, so both bubbles are hidden first and only the one matching this
        // message's type is shown again.
        holder.rl_user.visible(View.GONE);
        holder.rl_robot.visible(View.GONE);

        holder.sl_export.click(v->{
            // isWrite is adapter-wide, so export is refused in every row while any reply is still
            // streaming, not only in this one.
            if(model.isPending() || isWrite){
                appContext.toast("请等待机器人回答结束后再导出！");
                return;
            }
            //导出
            ShareManager.create(appContext).shareTextFile("机器人的答案",model.getContent()+"\n\n* 内容由【星云智笔】智能合成，仅供参考 *");
        });

        // Type 1 is the user's message and type 2 the robot's; any other type leaves the row with
        // both bubbles hidden.
        if(model.getType()==1){
            holder.rl_user.visible(View.VISIBLE);
            UserModel userModel = AccountService.create(appContext).getUser();
            if(userModel!=null){
                holder.iv_user_avatar.loadImage(userModel.getAvatar());
            }else{
                holder.iv_user_avatar.image(R.mipmap.avatar_default);
            }
            holder.tv_user_content.text(model.getContent());
        }

        if(model.getType()==2){
            holder.rl_robot.visible(View.VISIBLE);
            holder.tv_robot_content.text(model.getContent());
            if(model.isPending()){
                holder.ll_loading_box.visible(View.VISIBLE);
                holder.ll_robot_content.visible(View.GONE);
                // Every 500 ms the dots go through one cycle: with dot 2 hidden, dot 2 is shown;
                // next dot 3 is shown; then both are hidden and the cycle starts again. Dot 1 is
                // never touched.
                loadingIntervalManager.start(500, new IntervalTimer.IntervalListener() {
                    @Override
                    public void onInterval(IntervalTimer intervalManager) {
                        if(holder.v_loading2.visible()==View.VISIBLE){
                            if(holder.v_loading3.visible()==View.VISIBLE){
                                holder.v_loading2.visible(View.GONE);
                                holder.v_loading3.visible(View.GONE);
                            }else{
                                holder.v_loading3.visible(View.VISIBLE);
                            }
                        }else{
                            holder.v_loading2.visible(View.VISIBLE);
                        }
                    }
                });
            }else{

                if(model.isEnd()){
                    holder.tv_robot_content_loading.visible(View.GONE);
                    holder.tv_robot_content_loading.text("");
                    isWrite = false;
                    holder.ll_robot_content_end.visible(View.VISIBLE);
                    holder.tv_robot_content_end.text("（当前结果为AI合成，仅供参考！）");
                }else{
                    // Only the first bind of an unfinished reply resets the loading text and shows
                    // the footer. Later binds while isWrite is true leave them as they are.
                    if(!isWrite) {
                        isWrite = true;
                        holder.ll_robot_content_end.visible(View.VISIBLE);
                        holder.tv_robot_content_loading.visible(View.VISIBLE);
                        holder.tv_robot_content_loading.text("");
                    }
                }

                // This stops the shared timer, which also freezes the dots of any other row that
                // is still pending.
                loadingIntervalManager.stop();
                holder.ll_loading_box.visible(View.GONE);
                holder.ll_robot_content.visible(View.VISIBLE);
            }
        }
    }

    public static class AiChatViewHolder extends BaseAdapter.ViewHolder {
        Element ll_main;
        Element rl_user;
        Element rl_robot;
        Element iv_user_avatar;
        Element tv_user_content;

        Element ll_loading_box;
        Element iv_robot_avatar;
        Element tv_robot_content;
        Element v_loading1;
        Element v_loading2;
        Element v_loading3;

        Element ll_robot_content;

        Element tv_robot_content_loading;

        Element ll_robot_content_end;
        Element tv_robot_content_end;

        Element sl_export;

        public AiChatViewHolder(ImageLoader itemView) {
            super(itemView);
        }

        @Override
        protected View getClickView() {
            return ll_main.toView();
        }
    }
}
