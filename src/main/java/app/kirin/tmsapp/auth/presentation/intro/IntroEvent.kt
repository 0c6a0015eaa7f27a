/*
 * Declares a class with no properties or methods.
 */
package app.kirin.tmsapp.auth.presentation.intro

class IntroEvent {

}
