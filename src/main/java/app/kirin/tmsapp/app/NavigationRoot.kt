/*
 * Builds the app's Compose navigation graph with two nested graphs: "auth" for the intro and login
 * screens, and "tms" for the project, site, facility and checkpoint selection flow, photo uploads
 * and the operation overview. Each screen reports user actions through callbacks, and this file
 * maps each callback to a navigate, navigateUp or popUpTo call on one shared NavHostController.
 * That controller's back stack is the only state the screens share here.
 */
package app.kirin.tmsapp.app

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

import app.kirin.tmsapp.auth.presentation.intro.IntroScreenRoot
import app.kirin.tmsapp.auth.presentation.login.LoginScreenRoot
import app.kirin.tmsapp.tms.presentation.checkpoint_select.CheckpointSelectScreenRoot
import app.kirin.tmsapp.tms.presentation.facility_photo_upload.FacilityPhotoUploadScreenRoot
import app.kirin.tmsapp.tms.presentation.facility_select.FacilitySelectScreenRoot
import app.kirin.tmsapp.tms.presentation.operation_overview.OperationOverviewScreenRoot
import app.kirin.tmsapp.tms.presentation.photo_upload.PhotoUploadScreenRoot
import app.kirin.tmsapp.tms.presentation.project_select.ProjectSelectScreenRoot
import app.kirin.tmsapp.tms.presentation.site_select.SiteSelectScreenRoot

/**
 * Picks the start graph from the login flag: false opens "auth" and true opens "tms". Both graphs
 * are always registered, so either one can be reached at runtime.
 */
@Composable
fun NavigationRoot(navController: NavHostController, isLoggedIn: Boolean) {
    val currentDestination = when (isLoggedIn) {
        false -> "auth"
        true -> "tms"
    }

    NavHost(navController = navController, startDestination = currentDestination) {
        authGraph(navController)

        tmsGraph(navController)
    }
}

/**
 * Registers the "auth" graph, which opens on "login" rather than "intro".
 */
private fun NavGraphBuilder.authGraph(navController: NavHostController) {
    navigation(startDestination = "login", route = "auth") {
        composable("intro") {
            IntroScreenRoot(
                onSignUpClick = { /* TODO */ },
                onSignInClick = { navController.navigate("login") }
            )
        }
        // Both callbacks go to "project_select" and pop everything up to and including "auth", so
        // pressing back from the project list cannot return to the login screen.
        composable("login") {
            LoginScreenRoot(
                onBackClick = { navController.navigate("project_select") { popUpTo("auth") { inclusive = true } } },
                onLoginClick = { navController.navigate("project_select") { popUpTo("auth") { inclusive = true } } },
            )
        }
    }
}

/**
 * Registers the "tms" graph. Logout and unauthorized callbacks mostly pop "tms" inclusive before
 * opening "auth", which clears every tms screen so that back cannot reach them after signing out.
 */
private fun NavGraphBuilder.tmsGraph(navController: NavHostController) {
    navigation(startDestination = "project_select", route = "tms") {
        // Upload pops above "project_select" while keeping it. From project_select, site_select it
        // leaves project_select and photo_upload on the stack.
        composable("project_select") {
            ProjectSelectScreenRoot(
                onLogout = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onProjectSelected = { navController.navigate("site_select") { popUpTo("auth") { inclusive = true } } },
                onUnauthorized = { navController.navigate("login") { } },
                onUploadIconClick = { navController.navigate("photo_upload") { popUpTo("project_select") { inclusive = false } } }
            )
        }
        // Back uses navigateUp, so it returns to the entry below, which is normally
        // project_select.
        composable("photo_upload") {
            PhotoUploadScreenRoot(
                onCheckpointSelected = { /*TODO*/ },
                onUnauthorized = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onBackClick = { navController.navigateUp() },
                onLogoutClick = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onUploadButtonClick = { /*TODO*/ }
            )
        }
        // Site, facility and checkpoint selection push without popping. Back therefore walks the
        // chain project, site, facility, checkpoint in reverse.
        composable("site_select") {
            SiteSelectScreenRoot(
                onSiteSelected = { navController.navigate("facility_select") },
                onUnauthorized = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onLogoutClick = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onBackClick = { navController.navigateUp() },
                onAddClick = { navController.navigate("site_create") }
            )
        }
        composable("facility_select") {
            FacilitySelectScreenRoot(
                onFacilitySelected = { navController.navigate("checkpoint_select") },
                onUnauthorized = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onLogoutClick = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onBackClick = { navController.navigateUp() },
                onAddClick = { navController.navigate("facility_create") }
            )
        }
        // Upload keeps "checkpoint_select" and drops anything above it before pushing
        // facility_photo_upload.
        composable("checkpoint_select") {
            CheckpointSelectScreenRoot(
                onCheckpointSelected = { navController.navigate("operation_overview") },
                onUnauthorized = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onBackClick = { navController.navigateUp() },
                onLogoutClick = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onUploadIconClick = { navController.navigate("facility_photo_upload") { popUpTo("checkpoint_select") { inclusive = false } } }
            )
        }
        // The upload button pushes operation_overview on top, so back from the overview returns to
        // this upload screen.
        composable("facility_photo_upload") {
            FacilityPhotoUploadScreenRoot(
                onUploadButtonClick = { navController.navigate("operation_overview") },
                onCheckpointSelected = { },
                onBackClick = { navController.navigateUp() },
                onLogoutClick = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onUnauthorized = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } }
            )
        }
        // The breadcrumb clicks cut the stack at the level above the target and then push the
        // target. For example, from project, site, facility, checkpoint, overview, onFacilityClick
        // pops site_select inclusive, which leaves project_select, and then pushes
        // facility_select. onSiteClick pops project_select itself, so site_select ends up directly
        // above the tms graph root.
        composable("operation_overview") {
            val context = LocalContext.current
            // onProjectClick pops back through "project_select" inclusive before navigating
            // there, so the existing entry is replaced rather than stacked twice. The camera opens
            // as a separate Activity, outside this NavHost's back stack.
            OperationOverviewScreenRoot(
                onLogoutClick = { navController.navigate("auth") { popUpTo("tms") { inclusive = true } } },
                onBackClick = { navController.navigateUp() },
                onCameraClick = { context.startActivity(Intent(context, CameraActivity::class.java)) },
                onProjectClick = { navController.navigate("project_select") { popUpTo("project_select") { inclusive = true } } },
                onSiteClick = { navController.navigate("site_select") { popUpTo("project_select") { inclusive = true } } },
                onFacilityClick = { navController.navigate("facility_select") { popUpTo("site_select") { inclusive = true } } },
                onCheckpointClick = { navController.navigate("checkpoint_select") { popUpTo("facility_select") { inclusive = true } } },
            )
        }
    }
}
