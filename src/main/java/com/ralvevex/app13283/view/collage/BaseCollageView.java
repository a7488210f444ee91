/*
 * Contract for collage views, which take a menu controller and a list of server attachments to
 * display.
 */
package com.ralvevex.app13283.view.collage;

import com.ralvevex.app13283.activity.menu.MenuController;
import com.ralvevex.app13283.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController navigation);

    void setAttachments(List<ServerAttachment> attachments);
}
