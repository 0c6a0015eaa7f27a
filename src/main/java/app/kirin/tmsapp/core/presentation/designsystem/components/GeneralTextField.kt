/*
 * Draws a bordered text field over a TextFieldState, with an optional title above it and optional
 * icons on either side. Each edit goes into the state object the caller owns, so the caller reads
 * the typed text from that object rather than from a callback.
 */
package app.kirin.tmsapp.core.presentation.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * A titled text field over a TextFieldState, with a hint while empty and at most maxLength
 * characters.
 */
@Composable
fun GeneralTextField(
    text: TextFieldState,
    leadingIcon: ImageVector?,
    trailingIcon: ImageVector?,
    title: String?,
    hint: String,
    modifier: Modifier = Modifier,
    maxLength: Int = Int.MAX_VALUE,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // The 16 dp horizontal padding is applied on top of the caller's modifier. It therefore
    // indents both the title and the field from the screen edges.
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        // A null or empty title leaves out the label row completely, so the field starts at the
        // top of the column.
        if (!title.isNullOrEmpty()) {
            Text(text = title, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // maxLength reverts any edit that would make the text longer than the limit. For example,
        // with maxLength 4 and "abcd" in the field, typing "e" leaves "abcd". The Int.MAX_VALUE
        // default sets no practical limit.
        BasicTextField(
            state = text,
            inputTransformation = InputTransformation.maxLength(maxLength),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onBackground),
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onBackground),
            modifier = Modifier
                .border(BorderStroke(1.dp, MaterialTheme.colorScheme.onSurfaceVariant), RoundedCornerShape(16.dp))
                .padding(12.dp),
            decorator = { innerBox ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The 16 dp spacer is added only together with the leading icon, so without an
                    // icon the hint or text starts at the field's inner padding.
                    if (leadingIcon != null) {
                        Icon(imageVector = leadingIcon, contentDescription = null)
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                    // This reads the state's text inside the decorator, so the hint reappears as
                    // soon as the field is cleared. It is drawn before innerBox in the same row,
                    // so it sits at the field's start.
                    if (text.text.isEmpty()) {
                        Text(text = hint, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    innerBox()
                    // innerBox has no weight, so the trailing icon follows right after the text
                    // rather than at the field's far end.
                    if (trailingIcon != null) {
                        Icon(imageVector = trailingIcon, contentDescription = null)
                    }
                }
            }
        )
    }
}
