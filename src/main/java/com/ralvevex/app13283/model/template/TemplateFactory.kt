/*
 * Turns a chosen style enum into a new instance of the matching screen template, with one factory
 * method per screen kind. Each call builds a fresh object, and nothing is cached or shared between
 * calls. Feed, shop, gallery, booking and private login map every value of their enum. Main and
 * login accept only two styles and throw for the rest, so callers must check the style before
 * asking for those screens.
 */
package com.ralvevex.app13283.model.template

import com.ralvevex.app13283.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app13283.model.settings.appstyle.TemplateType
import com.ralvevex.app13283.model.settings.menu.MenuType
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13283.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app13283.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app13283.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app13283.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app13283.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app13283.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app13283.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app13283.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app13283.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app13283.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app13283.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app13283.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app13283.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app13283.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app13283.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app13283.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app13283.model.template.violet.VioletBookingTemplate
import com.ralvevex.app13283.model.template.violet.VioletFeedTemplate
import com.ralvevex.app13283.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app13283.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13283.model.template.violet.VioletShopTemplate

/**
 * A stateless singleton, so its methods can be called from anywhere without setup or ordering.
 */
object TemplateFactory {

    fun createFeedTemplate(typeId: TemplateType): AbstractFeedTemplate {
        // This when expression has no else branch, so it must cover every TemplateType value.
        // Adding a value stops compilation here until it is mapped, and the same holds for the
        // shop, gallery and booking methods.
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
            TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
            TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
        }
    }

    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryShopTemplate()
            TemplateType.SUBSTANCE -> SubstanceShopTemplate()
            TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
        }
    }

    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
            TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
            TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
        }
    }

    /**
     * Keyed by MenuType rather than TemplateType. ESSENTIAL yields the Blueberry menu, so menu
     * style names do not line up one-to-one with template style names.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate {
        return when (menuType) {
            MenuType.ESSENTIAL -> BlueberryMenuTemplate()
            MenuType.SUBSTANCE -> SubstanceMenuTemplate()
            MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
        }
    }

    /**
     * Covers all three TemplateType values, like feed, shop and gallery. A VIOLET_DREAMS app
     * therefore gets a booking screen even though it has no main or login template.
     */
    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
            TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
            TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
        }
    }

    /**
     * Only BLUEBERRY and SUBSTANCE have a main template. Because the other methods show
     * TemplateType has exactly three values, the else branch catches only VIOLET_DREAMS. For
     * example, createMainTemplate(TemplateType.VIOLET_DREAMS) throws IllegalArgumentException.
     */
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryMainTemplate()
            TemplateType.SUBSTANCE -> SubstanceMainTemplate()
            else -> throw IllegalArgumentException("Main template type is not support")
        }
    }

    /**
     * Same two-style limit as createMainTemplate, so VIOLET_DREAMS throws here too. The returned
     * classes come from the login package, not from the per-style packages used by the other
     * screens.
     */
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
            TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
            else -> throw IllegalArgumentException("Login template type is not support")
        }
    }

    /**
     * Selected by its own enum, independent of the app's TemplateType. The when has no else, so it
     * covers every PrivateLoginTemplateType and never throws.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate {
        return when (typeId) {
            PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
            PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
        }
    }
}
