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
    ChoiceGroup cg1;
    ChoiceGroup cg2;
    private Street street;
    public Config(Street st) {
        super("设置");
        street=st;
        cg1 = new ChoiceGroup("游戏音效", Choice.EXCLUSIVE);
        // Exclusive groups select the first entry by default, so listing the current sound state
        // first preselects it.
        if(SoundControl.getInstance().getSoundset()==0)
        {
        cg1.append("开",null);
        cg1.append("关",null);
        }else{
        cg1.append("关",null);
        cg1.append("开",null);            
        }
        append(cg1);
        append("注：要打开音效还需把手机情景模式设置为有声。\n");
        cg2 = new ChoiceGroup("敌方互搏", Choice.EXCLUSIVE);
        cg2.append("开",null);
        cg2.append("关",null);
        append(cg2);
        addCommand(new Command("确定",Command.OK,1));
        setItemStateListener(this);
        setCommandListener(this);
    }
    /**
     * Any change not from cg1 is treated as coming from cg2.
     */
    public void itemStateChanged(Item item){
        if(item == cg1)
        {
           
            street.switchSound(cg1.getSelectedIndex()==0);
        }else{
            street.switchFriendAttack(cg2.getSelectedIndex()==0);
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
