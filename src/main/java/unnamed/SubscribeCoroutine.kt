/*
 * Suspendable block that sends the characters JSON to a subscription API and saves the premium
 * flag, expiration and character count through AuthPrefs. The first pass builds the client and
 * starts the call, and the resumed pass reads the response. The account view is refreshed only
 * while the fragment is attached and has a binding. The balance or error message appears only when
 * showToast is set, the lifecycle is at least RESUMED and the fragment manager has not saved its
 * state.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import com.bravinia.spell.CharactersJson
import com.bravinia.spell.CharactersResultJson
import com.bravinia.spell.R
import java.util.concurrent.CancellationException

class SubscribeCoroutine(val json: CharactersJson, val context: Context, val viewModel: MainFragment, val showToast: Boolean, val lifecycleOwner: LifecycleHost, completion: Continuation?) : SuspendLambda(2, completion), Function2 {
	var started = false

	override fun create(value: Any?, completion: Continuation?): Continuation {
		return SubscribeCoroutine(json, context, viewModel, showToast, lifecycleOwner, completion)
	}

	override fun invoke(value: Any?, completion: Any?): Any? {
		return (create(value, completion as Continuation?) as SubscribeCoroutine).invokeSuspend(Unit.INSTANCE)
	}

	override fun invokeSuspend(result: Any?): Any? {
		val done = Unit.INSTANCE
		var outcome = result
		if (!started) {
			ResultKt.throwOnFailure(outcome)
		}
		try {
			if (started) {
				ResultKt.throwOnFailure(outcome)
			} else {
				val builder = ApiBuilder(5)
				builder.client(Helpers.httpClient())
				builder.baseUrl("https://service.example/api/subs/")
				builder.converter(ClientFactory.converterFactory())
				val api = builder.build().create(SubscriptionApi::class.java) as SubscriptionApi
				started = true
				outcome = api.checkCharacters(json, this)
				if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) return outcome
			}
			val body = outcome as CharactersResultJson
			// premium counts only when it equals Boolean.TRUE, so a null premium is saved as
			// false.
			AuthPrefs.save(context, Helpers.areEqual(body.premium(), java.lang.Boolean.TRUE), body.expiration(), body.characters())
			if (viewModel.isAttached() && viewModel.binding != null) {
				viewModel.updateAccount()
				if (showToast) {
					lifecycleOwner.lifecycle()
					if (lifecycleOwner.registry.state.compareTo(LifecycleState.RESUMED) >= 0 && !viewModel.fragmentManager().isStateSaved()) {
						if (Helpers.areEqual(body.premium(), java.lang.Boolean.TRUE)) {
							viewModel.showBalance(body.characters(), viewModel.text(R.string.textovod_balance, *arrayOf<Any?>(MainFragment.formatDate(body.expiration()), body.characters())))
							return done
						}
						viewModel.showError(ErrorCode.GENERAL, "menu", null)
						return done
					}
				}
			}
			return done
		} catch (e: CancellationException) {
			// Cancellation is rethrown so the coroutine still cancels. Every other exception ends
			// the block with Unit.
			throw e
		} catch (e: ApiException) {
			// A 401 clears all saved auth preferences and refreshes the account view. Any other
			// API error only shows the unavailable message when toasts are enabled.
			if (e.code == 401) {
				AuthPrefs.prefs(context).edit().clear().apply()
				viewModel.updateAccount()
				if (showToast) {
					Toast.makeText(context, R.string.textovod_revoked, Toast.LENGTH_LONG).show()
				}
				return done
			}
			if (showToast) {
				Toast.makeText(context, R.string.textovod_unavailable, Toast.LENGTH_LONG).show()
			}
			return done
		} catch (e: Exception) {
			if (showToast) {
				Toast.makeText(context, R.string.textovod_unavailable, Toast.LENGTH_LONG).show()
			}
			return done
		}
	}
}
