/*
 * Binder stub that forwards each RemoteInterface call to SecondaryService: a to b, b to d, c to c
 * and d to a, a mapping unlike ServiceBinderStub's.
 */
package app.strings;

public class SecondaryBinderStub extends BinderStub
{
    public final SecondaryService service;

    public SecondaryBinderStub(SecondaryService arg) {
        this.service = arg;
    }

    @Override
	public boolean a() {
        return this.service.b();
    }

    @Override
	public int b() {
        return this.service.d();
    }

    @Override
	public int c() {
        return this.service.c();
    }

    @Override
	public int d() {
        return this.service.a();
    }
}
