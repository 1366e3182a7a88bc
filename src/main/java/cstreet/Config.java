/*
 * Settings form with two exclusive on/off choices and an OK command. Each change goes at once to
 * the Street through switchSound or switchFriendAttack, passing true when the first option is
 * selected. OK then returns to the menu or to the start logo, as Street.fromMenu decides.
 */
package cstreet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class Config extends Form implements ItemStateListener,CommandListener{
    ChoiceGroup soundChoice;
    ChoiceGroup friendAttackChoice;
    private Street street;
    public Config(Street st) {
        super("设置");
        street=st;
        soundChoice = new ChoiceGroup("游戏音效", Choice.EXCLUSIVE);
        // The first option appended starts selected, so this order shows the current sound setting
        // as chosen: on comes first when soundset is 0, off first otherwise.
        if(SoundControl.getInstance().getSoundset()==0)
        {
        soundChoice.append("开",null);
        soundChoice.append("关",null);
        }else{
        soundChoice.append("关",null);
        soundChoice.append("开",null);            
        }
        append(soundChoice);
        append("注：要打开音效还需把手机情景模式设置为有声。\n");
        friendAttackChoice = new ChoiceGroup("敌方互搏", Choice.EXCLUSIVE);
        // This choice always starts with its first option, on, selected.
        friendAttackChoice.append("开",null);
        friendAttackChoice.append("关",null);
        append(friendAttackChoice);
        addCommand(new Command("确定",Command.OK,1));
        // Both listeners are this form itself, so item changes and the command both come back
        // here.
        setItemStateListener(this);
        setCommandListener(this);
    }
    /**
     * Any change not from soundChoice is treated as coming from friendAttackChoice.
     */
    public void itemStateChanged(Item item){
        if(item == soundChoice)
        {
           
            street.switchSound(soundChoice.getSelectedIndex()==0);
        }else{
            street.switchFriendAttack(friendAttackChoice.getSelectedIndex()==0);
        }
    }
    public void commandAction(Command c,Displayable d){
        // The label must match the command added above. Only fromMenu 1 goes to showMenu, anything
        // else to showStartLogo, and fromMenu is cleared either way.
        if(c.getLabel().equals("确定")&&street.fromMenu==1){
            street.showMenu();
        }else{
            street.showStartLogo();
        }
        street.fromMenu=0;
    }
}
