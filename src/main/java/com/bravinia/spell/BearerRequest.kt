/*
 * Suspendable block that sends the stored token as a "Bearer" header through the token service
 * taken from AuthPrefs, with the request run on Dispatchers.IO. The first pass through
 * invokeSuspend starts the request and sets started, and a resumed pass only checks the result. A
 * failure while starting the request, or one reported on resume, ends the block with Unit instead
 * of propagating it.
 */
package com.bravinia.spell

import unnamed.AuthPrefs
import unnamed.Continuation
import unnamed.CoroutineSingletons
import unnamed.Dispatchers
import unnamed.Function2
import unnamed.ResultKt
import unnamed.SuspendLambda
import unnamed.TokenService
import unnamed.Unit

class BearerRequest(val token: String, completion: Continuation?) : SuspendLambda(2, completion), Function2 {
	var started = false
	var scope: Any? = null

	override fun create(value: Any?, completion: Continuation?): Continuation {
		// Each invoke gets a fresh instance carrying the same token, so started and scope begin
		// unset for every run.
		val instance = BearerRequest(token, completion)
		instance.scope = value
		return instance
	}

	override fun invoke(value: Any?, completion: Any?): Any? {
		return (create(value, completion as Continuation?) as BearerRequest).invokeSuspend(Unit.INSTANCE)
	}

	override fun invokeSuspend(result: Any?): Any? {
		var outcome = result
		if (started) {
			try {
				ResultKt.throwOnFailure(outcome)
			} catch (e: Throwable) {
				return Unit.INSTANCE
			}
		} else {
			ResultKt.throwOnFailure(outcome)
			try {
				val tokenService = AuthPrefs.service.getValue() as TokenService
				val header = "Bearer $token"
				scope = null
				started = true
				outcome = tokenService.request(header, Dispatchers.IO, this)
			} catch (e: Throwable) {
				return Unit.INSTANCE
			}
			if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) return outcome
		}
		// the response is expected to be a map; its content is not used
		try {
			outcome as Map<*, *>?
		} catch (e: Throwable) {
		}
		return Unit.INSTANCE
	}
}
