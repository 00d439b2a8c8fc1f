/*
 * Starts a Duobao round on the page unless a spin is running, in which case it calls startDraw
 * again.
 */
package com.mz.racing.view2d.duobao;

class DuobaoStartRunnable implements Runnable {
    final DuobaoPage game;

    DuobaoStartRunnable(final DuobaoPage game) {
        this.game = game;
    }
    
    public void run() {
        if(!game.spinning){
            game.drawGoods();
            // 5*60*1000 is 300000 ms, or five minutes, ticking every 1000 ms; when the timer
            // finishes it calls startDraw.
            long timeLeft = 5*60*1000;
            game.timer = new DuobaoCountDownTimer(game, timeLeft,1000);
            game.timer.start();
            game.saveStatus();
        }else{
            game.startDraw();
        }
        
    }
 }
