/*
 * Abstract base for chat-screen panels: an absolute layout that reports whether to hide chat.
 */
package pw.lach.cristalix.modloader.manager.chat_buttons.gui;

import pw.lach.cristalix.modloader.util.components.layouts.AbsoluteLayoutComponent;

public abstract class ChatGui extends AbsoluteLayoutComponent {

    public abstract boolean shouldHideChat();

}
