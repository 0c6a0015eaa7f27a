/*
 * Two pill-shaped action buttons, one filled and one outlined, that show a spinner in place of
 * their label while a task runs. Each wraps the same centered Box, where a progress indicator and
 * the text sit on top of each other and isLoading decides which is visible. One fontSize value
 * sets both the text size in sp and the spinner diameter in dp. Two previews render each button
 * inside MyTheme.
 */
package app.kirin.tmsapp.core.presentation.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.runiqueBlack
import app.kirin.tmsapp.core.presentation.designsystem.runiqueGray

/**
 * isLoading only changes what is drawn; taps still reach onClick while loading unless the caller
 * also passes enabled = false.
 */
@Composable
fun GeneralActionButton(
    text: String,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    fontSize : Int = 24 ,
    onClick: () -> Unit
){
    // IntrinsicSize.Min sizes the button to its content's minimum height. The 100f corner radius
    // is in pixels and is clamped to half the shorter side, so buttons up to 200px tall come out
    // fully rounded. The disabled colors replace the theme primary pair once enabled is false.
    Button(
        modifier = modifier.height(IntrinsicSize.Min),
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(100f),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            disabledContainerColor = runiqueBlack,
            disabledContentColor = runiqueGray
        ),
    ){
         // Both children stay laid out and are toggled by alpha, so the button keeps its size while loading.
         Box(
             contentAlignment = Alignment.Center,
             modifier = Modifier
                 .fillMaxWidth()
                 .padding(vertical = 8.dp)
         ) {
             // Reusing fontSize as the diameter matches the spinner to the label, so the default
             // 24 gives a 24.dp spinner beside 24.sp text.
             CircularProgressIndicator(
                 modifier = Modifier
                     .size(fontSize.dp)
                     .alpha(
                         if (isLoading) 1f else 0f
                     ),
                 color = MaterialTheme.colorScheme.onPrimary,
                 strokeWidth = 1.5.dp,
             )
             // The alpha here is the inverse of the spinner's, so exactly one of the two is
             // visible at a time.
             Text(
                 text = text,
                 modifier = Modifier.alpha(
                     if (isLoading.not()) 1f else 0f
                 ),
                 fontSize = fontSize.sp,
                 fontWeight = FontWeight.ExtraBold
             )
         }
    }
}

@Composable
fun GeneralOutlineActionButton(
    text: String,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    fontSize : Int = 24 ,
    onClick: () -> Unit
){
    // outlinedButtonColors leaves the container transparent, so only the fixed 0.5dp border
    // outlines the button, and it stays the same whether the button is enabled or not.
    Button(
        modifier = modifier.height(IntrinsicSize.Min),
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(100f),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colorScheme.onBackground
        ),
        border = BorderStroke(
            width = 0.5.dp,
            color = MaterialTheme.colorScheme.onBackground
        )
        ){
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
        ) {
            // The spinner is tinted onBackground to match the outline and the label, because there
            // is no filled container behind it.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(fontSize.dp)
                    .alpha(
                        if (isLoading) 1f else 0f
                    ),
                color = MaterialTheme.colorScheme.onBackground,
                strokeWidth = 1.5.dp,
            )
            Text(
                text = text,
                modifier = Modifier.alpha(
                    if (isLoading.not()) 1f else 0f
                ),
                fontSize = fontSize.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}

@Preview(
        showBackground = true,
        backgroundColor = 0xFFFFFFFF
)
@Composable
fun GeneralActionButtonPreview() {
    MyTheme {
        // This preview passes isLoading = true, so it shows only the spinner and not the label.
        GeneralActionButton(
            text = "Sign And Send",
            isLoading = true,
            onClick = {}
        )
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
fun GeneralOutlineActionButtonPreview() {
    MyTheme {
        // This preview passes isLoading = false, so it shows the label of the outlined button, on
        // the white preview background.
        GeneralOutlineActionButton(
            text = "Sign And Send",
            isLoading = false,
            onClick = {}
        )
    }
}
